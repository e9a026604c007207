/*
 * Shows a titled number-entry dialog with confirm and cancel buttons. Their listeners read the
 * package-private inputField, callback, allowEmpty and context fields. setCallback must be called
 * before a confirm with text, since InputConfirmListener invokes the callback directly. show opens
 * the soft keyboard through a ShowKeyboardTask that a Timer runs 100 ms later, and dismiss cancels
 * that Timer so a pending task is dropped.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppConfig;

import im.ecloud.ecalendar.pro.R;

import java.util.Timer;

public final class InputDialog extends Dialog {
    boolean allowEmpty = false;
    InputCallback callback;
    Context context;
    EditText inputField;
    private Button confirmButton;
    private Button cancelButton;
    private LinearLayout rootLayout;
    private TextView titleView;
    private Timer keyboardTimer;

    public InputDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        this.rootLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.alarmsetting_dialog1, null);
        this.titleView = (TextView) this.rootLayout.findViewById(R.id.textView1);
        this.titleView.setTextColor(AppConfig.brandColor);
        this.inputField = (EditText) this.rootLayout.findViewById(R.id.edt_dialog1);
        // 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard offers digits.
        this.inputField.setInputType(2);
        this.confirmButton = (Button) this.rootLayout.findViewById(R.id.button1);
        this.confirmButton.setTextColor(AppConfig.brandColor);
        this.cancelButton = (Button) this.rootLayout.findViewById(R.id.button2);
        this.confirmButton.setOnClickListener(new InputConfirmListener(this));
        this.cancelButton.setOnClickListener(new InputCancelListener(this));
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        setContentView(this.rootLayout, new ViewGroup.LayoutParams(dm.widthPixels, -2));
    }

    public final void setTitleText(String titleText) {
        this.titleView.setText(titleText);
    }

    public final void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    @Override // android.app.Dialog
    public final void show() {
        super.show();
        // Open the keyboard shortly after the dialog appears
        if (this.keyboardTimer == null) {
            this.keyboardTimer = new Timer();
        }
        this.keyboardTimer.schedule(new ShowKeyboardTask(this), 100);
    }

    @Override // android.app.Dialog
    public void dismiss() {
        // The null check covers a dismiss with no prior show, or a second dismiss in a row.
        if (this.keyboardTimer != null) {
            this.keyboardTimer.cancel();
            this.keyboardTimer = null;
        }
        super.dismiss();
    }
}
