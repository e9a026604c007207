/*
 * Registers the captured account and password on a worker thread and turns the server's status
 * into handler messages. It brackets the call with messages 0 and 1 for the loading view, sends 2
 * for a null or unrecognized result, and forwards 1000, 1005 and 1002 unchanged. On 1000 it stores
 * the new identity, then loads user info and broadcasts the change.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Intent;

import cn.ralvitor.ecalendar.social.UserInfoManager;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

final class RegisterThread extends Thread {
    private final EmailRegistActivity activity;

    RegisterThread(EmailRegistActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(0);
        activity.registerResult = activity.accountApi.register(activity.appContext,
                activity.account, activity.password, activity.account, null);
        activity.handler.sendEmptyMessage(1);
        if (null == activity.registerResult) {
            activity.handler.sendEmptyMessage(2);
        } else {
            // 1000: registered; 1005: user already exists; 1002: wrong characters
            if (1000 == activity.registerResult.status) {
                String nick = activity.account;
                int atSymbolIndex = activity.account.lastIndexOf("@");
                if (-1 != atSymbolIndex) {
                    nick = activity.account.substring(0, atSymbolIndex);
                }
                AccountPrefs.getInstance(activity.appContext).setUserNick(nick);
                activity.syncSettings.setPushToken(activity.account);
                // The sync settings keep the full account as nickname, unlike the shortened nick
                // saved in AccountPrefs above.
                activity.syncSettings.setNickname(activity.account);
                activity.syncSettings.setUserId(activity.registerResult.uid);
                activity.syncSettings.setAccessToken(activity.registerResult.acctk);
                // The identity is stored before this message, and the user-info load and
                // broadcasts after it keep running on this worker thread even once the handler has
                // finished the activity.
                activity.handler.sendEmptyMessage(1000);

                new UserInfoManager().loadUserInfo(activity.appContext, null);
                activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN_ETOUCH_USER_CHANGED"));
                activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.FINISH.LoginGuideACTIVITY"));
            } else if (1005 == activity.registerResult.status) {
                activity.handler.sendEmptyMessage(1005);
            } else if (1002 == activity.registerResult.status) {
                activity.handler.sendEmptyMessage(1002);
            } else {
                activity.handler.sendEmptyMessage(2);
            }
        }
    }

}
