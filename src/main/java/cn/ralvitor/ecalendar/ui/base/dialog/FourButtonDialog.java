/*
 * Shows a dialog laid out with four buttons. The constructor wires each button to its own listener
 * class, and each listener holds a reference back to this dialog. The content is set at full
 * screen width and WRAP_CONTENT height through setContentView's layout-params form. Touches that
 * reach the dialog without being consumed by a button dismiss it, since touchDismissEnabled starts
 * true.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import im.ecloud.ecalendar.pro.R;

public final class FourButtonDialog extends Dialog {
    private DialogCallback callback = null;
    private Context context;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private LinearLayout rootLayout;
    private boolean touchDismissEnabled = true;

    public FourButtonDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        this.rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.notice_data_dialog_new, null);
        this.button1 = (Button) this.rootLayout.findViewById(R.id.button1_zxl);
        this.button2 = (Button) this.rootLayout.findViewById(R.id.button2_zxl);
        this.button3 = (Button) this.rootLayout.findViewById(R.id.button3_zxl);
        this.button4 = (Button) this.rootLayout.findViewById(R.id.button4_zxl);
        this.button1.setOnClickListener(new FirstButtonClickListener(this));
        this.button2.setOnClickListener(new SecondButtonClickListener(this));
        this.button3.setOnClickListener(new ThirdButtonClickListener(this));
        this.button4.setOnClickListener(new FourthButtonClickListener(this));
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // These params apply to rootLayout as it is added: full width and -2 (WRAP_CONTENT)
        // height.
        setContentView(this.rootLayout, new ViewGroup.LayoutParams(dm.widthPixels, -2));
    }

    @Override // android.app.Dialog
    public final boolean onTouchEvent(MotionEvent event) {
        // When set, dismisses before the default Dialog touch handling runs.
        if (this.touchDismissEnabled) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }
}
