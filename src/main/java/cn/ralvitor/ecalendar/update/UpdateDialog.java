/*
 * Builds a full-width notice dialog for app updates, with a title, a message and up to two buttons
 * that stay hidden until their setters are called. Each button click runs the caller's listener
 * and then dismisses the dialog. Dismissal does the follow-up work: on Wi-Fi it may start a
 * background download, and when a restart is flagged it clears app state through
 * ApplicationManager. UpdateHandler configures the dialog through the setters before it calls
 * show.
 */
package cn.ralvitor.ecalendar.update;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.download.DownloadMarketService;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public final class UpdateDialog extends Dialog implements android.view.View.OnClickListener {

    private Activity activity;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private android.view.View.OnClickListener positiveListener;
    private android.view.View.OnClickListener negativeListener;
    private boolean needRestart;
    private boolean autoDownload;
    private UpdateInfo info;

    public UpdateDialog(Activity activity) {
        super(activity, R.style.no_background_dialog);
        positiveListener = null;
        negativeListener = null;
        needRestart = false;
        autoDownload = true;
        this.activity = activity;
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_update_tips, null);
        titleView = (TextView)linearLayout.findViewById(R.id.textView1);
        titleView.setText(activity.getResources().getString(R.string.notice));
        messageView = (TextView)linearLayout.findViewById(R.id.textView2);
        positiveButton = (Button)linearLayout.findViewById(R.id.button1);
        positiveButton.setVisibility(View.GONE);
        negativeButton = (Button)linearLayout.findViewById(R.id.button2);
        negativeButton.setVisibility(View.GONE);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // The layout is inflated without a parent, so it gets explicit params that span the full
        // screen width in pixels.
        android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
                displayMetrics.widthPixels, -2);
        linearLayout.setLayoutParams(layoutParams);
        // Touching outside does not close the dialog, so it normally ends through a button, and
        // every close still goes through dismiss below.
        setCanceledOnTouchOutside(false);
        setContentView(linearLayout);
    }

    @Override
    public final void show() {
        super.show();
    }

    public final void setTitle(String title) {
        // A null or empty title is ignored, so the default notice title set in the constructor
        // stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public final void setMessage(String message) {
        // A null or empty message leaves the message view unchanged.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    /**
     * When true, dismissing clears app state; a positive click turns this off before the dismiss
     * runs.
     */
    public final void setNeedRestart(boolean flag) {
        needRestart = flag;
    }

    public final void setUpdateInfo(UpdateInfo updateinfo) {
        info = updateinfo;
    }

    /**
     * Has an effect only if update info is also set and the network is Wi-Fi when the dialog is
     * dismissed.
     */
    public final void setAutoDownload(boolean flag) {
        autoDownload = flag;
    }

    /**
     * Clicks go through this dialog's onClick rather than straight to the listener, so dismissal
     * always follows the listener.
     */
    public final void setPositiveButton(String text, android.view.View.OnClickListener listener) {
        positiveListener = listener;
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(text);
        positiveButton.setOnClickListener(this);
    }

    public final void setNegativeButton(String text, android.view.View.OnClickListener onclicklistener) {
        negativeListener = onclicklistener;
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        negativeButton.setOnClickListener(this);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // On Wi-Fi the update is downloaded in the background unless the user already chose an action
        if (autoDownload && info != null && TextUtils.equals("WIFI", CalendarUtils.getNetworkType(activity))) {
            // This background download passes true, unlike the one InstallClickListener starts,
            // which passes false.
            DownloadMarketService.startDownload(activity, activity.getString(R.string.app_name), info.url, info.md5, true, info.versionCode, info.versionName);

        }
        // A forced update that was closed without the positive button clears app state here.
        if (needRestart) {
            ApplicationManager.getInstance().clearAppState();
        }
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view == positiveButton) {
            if (positiveListener != null)
                positiveListener.onClick(view);
            // After the positive action, restart and background download are both turned off, so
            // the dismiss below only closes the dialog.
            needRestart = false;
            autoDownload = false;
        } else
        if (view == negativeButton) {
            if (negativeListener != null)
                negativeListener.onClick(view);
        }
        // Every button click ends here, and this is where any follow-up download or app-state
        // reset starts.
        dismiss();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionevent) {
        return super.onTouchEvent(motionevent);
    }
}
