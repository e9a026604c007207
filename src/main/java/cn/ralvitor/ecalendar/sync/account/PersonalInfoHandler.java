/*
 * Runs PersonalInfoActivity's upload and logout messages on the handler's thread. Code 1 opens an
 * uploading dialog. Codes 2 and 3 toast success and close the dialog, and code 2 also finishes the
 * screen. Code 4 toasts the error text carried in msg.obj. Code 113 handles logout.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.holder.Counter;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class PersonalInfoHandler extends Handler {
    final PersonalInfoActivity personalInfoActivity;

    PersonalInfoHandler(PersonalInfoActivity activity) {
        this.personalInfoActivity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // No message is handled once the Activity held in personalInfoActivity.activity is
        // finishing.
        if (!this.personalInfoActivity.activity.isFinishing()) {
            Intent intent;
            switch (msg.what) {
                case 1:
                    // The dialog cannot be closed by an outside touch while uploading. It is shown
                    // only if not already visible, so repeated message 1 does not show it twice.
                    this.personalInfoActivity.loadingDialog.setCanceledOnTouchOutside(false);
                    this.personalInfoActivity.loadingDialog.setTip(this.personalInfoActivity.getString(R.string.uploading));
                    if (!this.personalInfoActivity.loadingDialog.isShowing() && !this.personalInfoActivity.isFinishing()) {
                        this.personalInfoActivity.loadingDialog.show();
                    }
                    break;
                case 2:
                    CalendarUtils.showToast(this.personalInfoActivity.context, this.personalInfoActivity.getString(R.string.uploadsuccess));
                    // loadingDialog is null-checked here but not in case 1.
                    if (this.personalInfoActivity.loadingDialog != null && this.personalInfoActivity.loadingDialog.isShowing()) {
                        this.personalInfoActivity.loadingDialog.dismiss();
                    }

                    this.personalInfoActivity.finish();
                    break;
                case 3:
                    CalendarUtils.showToast(this.personalInfoActivity.context, this.personalInfoActivity.getString(R.string.uploadsuccess));
                    if (this.personalInfoActivity.loadingDialog != null && this.personalInfoActivity.loadingDialog.isShowing()) {
                        this.personalInfoActivity.loadingDialog.dismiss();
                    }
                    break;
                case 4:
                    // msg.obj must be non-null. LogoUploadThread always passes the uploadlogoerr
                    // string.
                    String err = msg.obj.toString();
                    CalendarUtils.showToast(this.personalInfoActivity.context, err);
                    break;
                // Message 113 sends three broadcasts. Only then does
                // it set TimeMasterActivity.isInitialized and replace this screen with
                // LoginGuideActivity.
                case 113:
                    intent = new Intent("im.ecloud.ecalendar.pro_CN_ETOUCH_USER_CHANGED");
                    this.personalInfoActivity.sendBroadcast(intent);
                    intent = new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
                    this.personalInfoActivity.sendBroadcast(intent);
                    intent = new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_LOGOUT_REFRESH");
                    this.personalInfoActivity.sendBroadcast(intent);
                    TimeMasterActivity.isInitialized = true;
                    EventBus.getDefault().post(new Counter());
                    intent = new Intent(this.personalInfoActivity.activity, LoginGuideActivity.class);
                    this.personalInfoActivity.startActivity(intent);
                    this.personalInfoActivity.finish();
                    break;
                default:
            }
        }

    }
}
