/*
 * Shows a prompt dialog with a next button, an install button and a tappable row that flips a
 * stored show/no-show flag in CalendarPrefs. The constructor inflates the layout and wires only
 * that row; the two buttons route clicks into onClick only after setNextAction or setInstallAction
 * is called. A button click runs the caller's listener, if any, and then dismisses. The preference
 * row never dismisses: it toggles the flag and posts message 1000 to AmberHandler, which repaints
 * the check icon from the stored value so the icon and the preference stay in step.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.CalendarPrefs;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public final class AmberDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * dialog. AmberHandler reads settings and selectedIcon, which is why those two fields are
     * package-private.
     */
    Handler handler = new AmberHandler(this);
    private View.OnClickListener installListener = null;
    private Button installButton;
    private Button nextButton;
    private View.OnClickListener nextListener = null;
    private LinearLayout noShowLayout;
    private LinearLayout rootLayout;
    ImageView selectedIcon;
    private LinearLayout showAgainLayout;
    CalendarPrefs settings;

    public AmberDialog(Activity activity) {
        super(activity, R.style.no_background_dialog);
        this.activity = activity;
        this.rootLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_amber, null);
        this.nextButton = (Button) this.rootLayout.findViewById(R.id.amber_next);
        this.installButton = (Button) this.rootLayout.findViewById(R.id.amber_install);
        this.showAgainLayout = (LinearLayout) this.rootLayout.findViewById(R.id.ll_show_again);
        this.noShowLayout = (LinearLayout) this.rootLayout.findViewById(R.id.ll_no_show);
        this.noShowLayout.setOnClickListener(this);
        this.selectedIcon = (ImageView) this.rootLayout.findViewById(R.id.iv_selected);
        this.settings = CalendarPrefs.getInstance(this.activity.getApplicationContext());
        // Paints the check icon from the stored flag once the handler's looper runs. settings must
        // already be assigned above, because AmberHandler reads it.
        this.handler.sendEmptyMessage(1000);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Full screen width, and -2 (WRAP_CONTENT) height.
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, -2));
        setCanceledOnTouchOutside(true);
        setContentView(this.rootLayout);
    }

    public final void setNextAction(String nextText, View.OnClickListener nextListener) {
        this.nextListener = nextListener;
        // Null or empty text keeps the label from the layout. The listener is stored either way
        // and may be null, in which case a click only dismisses.
        if (!TextUtils.isEmpty(nextText)) {
            this.nextButton.setText(nextText);
        }
        this.nextButton.setOnClickListener(this);
    }

    public final void hideShowAgain() {
        this.showAgainLayout.setVisibility(8);
    }

    public final void setInstallAction(String installText, View.OnClickListener installListener) {
        this.installListener = installListener;
        if (!TextUtils.isEmpty(installText)) {
            this.installButton.setText(installText);
        }
        this.installButton.setOnClickListener(this);
    }

    @Override // android.view.View.OnClickListener
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == this.nextButton) {
            if (this.nextListener != null) {
                this.nextListener.onClick(v);
            }
            dismiss();
        } else if (v == this.installButton) {
            if (this.installListener != null) {
                this.installListener.onClick(v);
            }
            dismiss();
        } else if (v == this.noShowLayout) {
            // Flips the flag rather than setting it, so each tap alternates. The icon refresh goes
            // through the handler instead of being drawn here.
            this.settings.setAmberDialogShow(!this.settings.isAmberDialogShow());
            this.handler.sendEmptyMessage(1000);
        }
    }
}
