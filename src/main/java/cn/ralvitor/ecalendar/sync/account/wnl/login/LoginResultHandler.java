/*
 * Receives result messages from the PhoneSecondActivity worker runnables and turns them into UI
 * changes: it dismisses the loading dialog, shows toasts, posts EventBus events, opens follow-up
 * screens and finishes the activity. Messages that arrive after the activity has started finishing
 * are dropped. The what values and the "content" string in the message data form the contract with
 * BindPhoneRunnable and RegisterRunnable.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.holder.LevelState;
import cn.ralvitor.ecalendar.holder.TextOption;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.BindFailNoticeActivity;
import cn.ralvitor.ecalendar.sync.account.InitNick4PhoneLoginActivity;

import im.ecloud.ecalendar.pro.R;

final class LoginResultHandler extends Handler {
    final PhoneSecondActivity activity;

    LoginResultHandler(PhoneSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Work is skipped on a finishing activity, so no toast appears and no screen is launched
        // from one that is already going away.
        if (!this.activity.activity.isFinishing()) {
            // 1: success, 2: failure, 3/4: phone already bound
            switch (msg.what) {
                case 1:
                    if (this.activity.loadingDialog.isShowing()) {
                        this.activity.loadingDialog.dismiss();
                    }
                    if (this.activity.activity.getCurrentFocus() != null) {
                        CalendarUtils.hideKeyboard(this.activity.activity, this.activity.activity.getCurrentFocus().getWindowToken());
                    }
                    CalendarUtils.showToast(this.activity.appContext, msg.getData().getString("content"));
                    // For EventBus subscribers, the TextOption is tagged with the activity's
                    // actionType, and the LevelState is posted with 1000.
                    EventBus.getDefault().post(new TextOption(this.activity.actionType, true));
                    EventBus.getDefault().post(new LevelState(true, 1000));
                    // Registration is recognised only by comparing the toast text with the
                    // registerSuccess string that RegisterRunnable puts in content; changing
                    // either text stops the nickname screen from opening. The content must be
                    // non-null here, and both what-1 senders shown set it.
                    if (msg.getData().getString("content").equals(this.activity.appContext.getString(R.string.registerSuccess)) && CalendarUtils.shouldInitNick(this.activity.appContext)) {
                        this.activity.startActivity(new Intent(this.activity.activity, InitNick4PhoneLoginActivity.class));
                    }
                    this.activity.activity.finish();
                    return;
                case 2:
                    if (this.activity.loadingDialog.isShowing()) {
                        this.activity.loadingDialog.dismiss();
                    }
                    CalendarUtils.showToast(this.activity.appContext, msg.getData().getString("content"));
                    return;
                // Cases 3 and 4 behave the same: they close this screen and open
                // BindFailNoticeActivity with notice type 3.
                case 3:
                    if (this.activity.loadingDialog.isShowing()) {
                        this.activity.loadingDialog.dismiss();
                    }
                    this.activity.activity.finish();
                    BindFailNoticeActivity.start(this.activity.activity, 3);
                    return;
                case 4:
                    if (this.activity.loadingDialog.isShowing()) {
                        this.activity.loadingDialog.dismiss();
                    }
                    this.activity.activity.finish();
                    BindFailNoticeActivity.start(this.activity.activity, 3);
                    return;
                default:
                    return;
            }
        }
    }
}
