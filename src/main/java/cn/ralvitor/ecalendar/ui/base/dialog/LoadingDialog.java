/*
 * Shows a progress dialog with a title, a message and two progress bars, only one of them visible
 * at a time. It starts in indeterminate mode with the determinate bar GONE. showDeterminate
 * switches to the determinate bar and sets its maximum, after which setProgress moves it;
 * showIndeterminate switches back. Touches do not dismiss it while autoDismiss is false, its
 * starting value, and the back key is consumed while it is showing, so closing it takes a dismiss
 * call.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

public final class LoadingDialog extends Dialog {
    private boolean autoDismiss = false;
    private View.OnClickListener cancelListener = new LoadingDismissListener(this);
    private ProgressBar determinateBar;
    private ProgressBar indeterminateBar;
    private Context context;
    private LinearLayout rootLayout;
    private TextView messageView;
    private TextView titleView;

    public LoadingDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        this.rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog, null);
        this.titleView = (TextView) this.rootLayout.findViewById(R.id.textView1);
        this.messageView = (TextView) this.rootLayout.findViewById(R.id.textView2);
        // The title defaults to the notice string and the message to empty until setTitle or
        // setMessage replaces them.
        this.titleView.setText(context.getResources().getString(R.string.notice));
        this.messageView.setText("");
        this.determinateBar = (ProgressBar) this.rootLayout.findViewById(R.id.progressBar1);
        this.indeterminateBar = (ProgressBar) this.rootLayout.findViewById(R.id.progressBar2);
        this.determinateBar.setVisibility(8);
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels, -2));
        setContentView(this.rootLayout);
    }

    public final void showIndeterminate() {
        this.determinateBar.setVisibility(8);
        this.indeterminateBar.setVisibility(0);
    }

    @Override // android.app.Dialog
    public final void setTitle(int resourceId) {
        this.titleView.setText(this.context.getResources().getString(resourceId));
    }

    public final void setMessage(String message) {
        // Only null is ignored; an empty string clears the message.
        if (message != null) {
            this.messageView.setText(message);
        }
    }

    /**
     * Writes to the determinate bar even while it is hidden. For example, after
     * showDeterminate(200), setProgress(50) fills a quarter of it.
     */
    public final void setProgress(int progress) {
        this.determinateBar.setProgress(progress);
    }

    public final void showDeterminate(int maximum) {
        this.determinateBar.setVisibility(0);
        this.indeterminateBar.setVisibility(8);
        this.determinateBar.setMax(maximum);
    }

    @Override // android.app.Dialog
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.autoDismiss) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }

    // Swallows the back key while the dialog is showing
    @Override // android.app.Dialog, android.view.KeyEvent.Callback
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK and 0 is ACTION_DOWN. Any other key, a key-up, or a back press while
        // hidden falls through to the default handling.
        if (keyCode != 4 || event.getAction() != 0 || !isShowing()) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
