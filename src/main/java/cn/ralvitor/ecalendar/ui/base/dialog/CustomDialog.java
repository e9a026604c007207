/*
 * Provides a general alert dialog with a tip (title) line, a message and up to two buttons, both
 * hidden until a caller configures them. setPositiveButton and setNegativeButton store the
 * caller's listener, reveal the button and point it at one shared CustomDialogClickListener. That
 * listener tells the buttons apart by identity, runs the stored listener and then dismisses, which
 * is why the buttons and listeners are package-private fields. Touch events left unhandled by
 * child views dismiss the dialog unless disableTouchDismiss was called.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

public final class CustomDialog extends Dialog {
    View.OnClickListener negativeListener = null;
    Button negativeButton;
    View.OnClickListener positiveListener = null;
    Button positiveButton;
    /**
     * One instance serves both buttons; it compares the clicked view with positiveButton and
     * negativeButton.
     */
    private View.OnClickListener buttonClickListener = new CustomDialogClickListener(this);
    private Context context;
    private TextView messageView;
    protected RelativeLayout rootLayout;
    private TextView tipView;
    private boolean touchDismissEnabled = true;

    public CustomDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        this.rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        this.tipView = (TextView) this.rootLayout.findViewById(R.id.text_tip);
        this.messageView = (TextView) this.rootLayout.findViewById(R.id.textView2);
        this.positiveButton = (Button) this.rootLayout.findViewById(R.id.button1);
        this.negativeButton = (Button) this.rootLayout.findViewById(R.id.button0);
        // Both buttons start as GONE (8), so a dialog with no button calls shows no buttons.
        this.positiveButton.setVisibility(8);
        this.negativeButton.setVisibility(8);
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dm.widthPixels, -2);
        this.rootLayout.setLayoutParams(lp);
        setContentView(this.rootLayout);
    }

    public final void setTipText(String tipText) {
        // Null or empty text leaves the layout's tip text. setTitle(int), by contrast, writes the
        // resource string unconditionally.
        if (!TextUtils.isEmpty(tipText)) {
            this.tipView.setText(tipText);
        }
    }

    @Override // android.app.Dialog
    public final void setTitle(int resourceId) {
        this.tipView.setText(this.context.getResources().getString(resourceId));
    }

    @Override // android.app.Dialog
    public final void show() {
        super.show();
    }

    public final void setMessage(String message) {
        // Only null is ignored; an empty string clears the message.
        if (message != null) {
            this.messageView.setText(message);
        }
    }

    public final void setMessage(int resourceId) {
        this.messageView.setText(this.context.getResources().getString(resourceId));
    }

    public final void setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveListener = listener;
        this.positiveButton.setVisibility(0);
        Button button = this.positiveButton;
        // Null or empty text becomes an empty label, yet the button is still shown and clickable.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        button.setText(text);
        this.positiveButton.setOnClickListener(this.buttonClickListener);
    }

    public final void setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeListener = listener;
        this.negativeButton.setVisibility(0);
        Button button = this.negativeButton;
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        button.setText(text);
        this.negativeButton.setOnClickListener(this.buttonClickListener);
    }

    public final void setPositiveButton(int resId, View.OnClickListener listener) {
        // Resolves the resource and delegates, so the int and String variants behave alike.
        setPositiveButton(this.context.getResources().getString(resId), listener);
    }

    public final void setNegativeButton(int resId, View.OnClickListener listener) {
        setNegativeButton(this.context.getResources().getString(resId), listener);
    }

    /**
     * Must be called before the touch it should block; this class offers no way to turn touch
     * dismissal back on.
     */
    public final void disableTouchDismiss() {
        this.touchDismissEnabled = false;
    }

    @Override // android.app.Dialog
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.touchDismissEnabled) {
            dismiss();
        }
        return super.onTouchEvent(event);
    }
}
