/*
 * Registers a new account through LoginManager using the phone number, trimmed password and area
 * code held by PhoneSecondActivity. On status 1000 it stores the returned user id, token and
 * contact fields and sends the handler a what 1 message whose content is the registerSuccess
 * string. It then posts a RegisterSuccessEvent, reloads user info and broadcasts intents that
 * close the login guide and signal a user change. Any other status becomes a what 2 error message.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.LoginResultBean;
import cn.ralvitor.ecalendar.bus.event.RegisterSuccessEvent;
import cn.ralvitor.ecalendar.social.UserInfoManager;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorCode;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorMessageHelper;

import im.ecloud.ecalendar.pro.R;

final class RegisterRunnable implements Runnable {
    final PhoneSecondActivity activity;

    RegisterRunnable(PhoneSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LoginResultBean loginResultBean = LoginManager.getInstance(this.activity.appContext).register(this.activity.appContext, this.activity.phoneNumber, this.activity.passwordEdit.getText().toString().trim(), "", this.activity.areaCode);
        AccountPrefs accountPrefsManager = AccountPrefs.getInstance(this.activity.appContext);
        Message msg;
        if (loginResultBean.status == 1000) {
            SyncPreferences sp = SyncPreferences.getInstance(this.activity.appContext);
            // The nickname starts out as the phone number, and the prefs are filled before the
            // handler message is sent, so the success handling reads the new account.
            sp.setUserId(loginResultBean.uid);
            sp.setAccessToken(loginResultBean.acctk);
            sp.setNickname(this.activity.phoneNumber);
            accountPrefsManager.setUserBind(true);
            accountPrefsManager.setMobilePhoneVerified(loginResultBean.mobilePhoneVerified);
            accountPrefsManager.setUserPhone(loginResultBean.mobilePhone);
            accountPrefsManager.setUserEmailVerified(loginResultBean.emailVerified);
            accountPrefsManager.setUserEmail(loginResultBean.email);
            msg = this.activity.handler.obtainMessage(1);
            // LoginResultHandler matches this exact text to decide whether to open the nickname
            // setup screen.
            msg.getData().putString("content", this.activity.appContext.getString(R.string.registerSuccess));
            this.activity.handler.sendMessage(msg);
            EventBus.getDefault().post(new RegisterSuccessEvent());
            new UserInfoManager().loadUserInfo(this.activity.appContext, null);
            this.activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.FINISH.LoginGuideACTIVITY"));
            this.activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN_ETOUCH_USER_CHANGED"));
            return;
        }
        // ErrorMessageHelper maps the status and the server's description to user-facing text
        // under the REGISTER code.
        String str = ErrorMessageHelper.getErrorMessage(this.activity.appContext, ErrorCode.REGISTER, loginResultBean.status, loginResultBean.desc);
        msg = this.activity.handler.obtainMessage(2);
        msg.getData().putString("content", str);
        this.activity.handler.sendMessage(msg);
    }
}
