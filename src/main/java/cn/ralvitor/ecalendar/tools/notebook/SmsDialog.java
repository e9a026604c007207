/*
 * Dialog for sending a text message, built from a layout whose buttons start hidden until
 * setPositiveButton or setNegativeButton supplies a listener. Both buttons share one click
 * listener built with this dialog, which holds the stored positive and negative listeners. A
 * dismiss listener is attached in the constructor. Callers set the title and message and then show
 * the dialog, and any touch the content does not consume dismisses it.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

/**
 * 自定义发送短信弹窗
 *
 */
public final class SmsDialog extends Dialog {
    /**
     * 父容器
     */
    private RelativeLayout contentView;
    /**
     * 标题视图
     */
    private TextView titleView;
    /**
     * 消息视图
     */
    private TextView messageView;
    /**
     * 确定按钮
     */
    Button positiveButton;
    /**
     * 取消按钮
     */
    Button negativeButton;
    /**
     * 上下文
     */
    Context context;
    /**
     * 不再提醒复选框
     */
    CheckBox remindCheckBox;
    /**
     * 确定按钮监听器
     */
    View.OnClickListener positiveListener = null;
    /**
     * 取消按钮监听器
     */
    View.OnClickListener negativeListener = null;
    /**
     * 是否触摸时消失
     */
    private boolean dismissOnTouchOutside = true;
    /**
     * 不再提醒布局
     */
    private LinearLayout remindLayout;

    /**
     * Dialog点击监听器
     */
    private View.OnClickListener buttonClickListener = new DialogButtonClickListener(this);

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public SmsDialog(Context context) {
        super(context, R.style.no_background_dialog);

        this.context = context;

        contentView = (RelativeLayout) LayoutInflater.from(context).
                inflate(R.layout.dialog_send_sms, null);
        titleView = (TextView) contentView.findViewById(R.id.text_tip);
        messageView = (TextView) contentView.findViewById(R.id.textView2);
        positiveButton = (Button) contentView.findViewById(R.id.button1);
        negativeButton = (Button) contentView.findViewById(R.id.button0);

        // The message starts empty and both buttons start hidden, so a dialog whose button setters
        // are never called has no buttons.
        messageView.setText("");
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);

        remindCheckBox = (CheckBox) contentView.findViewById(R.id.ckb_remind_no);
        remindLayout = (LinearLayout) contentView.findViewById(R.id.ll_no_remind_forever);


        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The width is the screen width in pixels, and the height wraps the content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(metrics.widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        contentView.setLayoutParams(layoutParams);

        setContentView(contentView);

        // The dismiss listener is installed here, so a later setOnDismissListener call would
        // replace it.
        this.setOnDismissListener(new DismissSyncListener(this));
    }

    @Override
    public void setTitle(int resid) {
        // Instead of setting the window title, this puts the text resolved from the resource id
        // into the layout's title view.
        titleView.setText(context.getResources().getString(resid));
    }

    @Override
    public void show() {
        super.show();
    }

    public void setMessage(String string) {
        // A null message leaves the current text in place.
        if (string != null)
            this.messageView.setText(string);
    }

    public void setPositiveButton(
            View.OnClickListener listener) {
        String text = context.getResources().getString(R.string.send_sms_now);
        // The listener is stored for the shared buttonClickListener, and the button text always
        // comes from send_sms_now rather than from the caller.
        this.positiveListener = listener;
        positiveButton.setVisibility(View.VISIBLE);
        // An empty string resource shows as empty text.
        positiveButton.setText(TextUtils.isEmpty(text) ? "" : text);
        positiveButton.setOnClickListener(buttonClickListener);
    }

    public void setNegativeButton(
            View.OnClickListener listener) {
        String text = context.getResources().getString(R.string.btn_cancel);
        this.negativeListener = listener;
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(TextUtils.isEmpty(text) ? "" : text);
        negativeButton.setOnClickListener(buttonClickListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dismissOnTouchOutside is set only at its declaration, so every unconsumed touch
        // dismisses the dialog before the default handling runs.
        if (dismissOnTouchOutside)
            this.dismiss();
        return super.onTouchEvent(event);
    }
}
