/*
 * Logs out off the UI thread. It wipes the account's local state and clears account preferences
 * and database records inside one transaction. It then clears web cookies and tells the UI through
 * message 113 and event bus posts. Only after that does it ask the server to log out, and only
 * when a network is available, so the local logout stands even without a network.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.holder.ModeText;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.ui.discover.DiscoverFragment;

final class LogoutThread extends Thread {

    final PersonalInfoActivity activity;
    final Context context;

    LogoutThread(PersonalInfoActivity activity, Context ctx) {
        this.activity = activity;
        this.context = ctx;
    }

    @Override
    public final void run() {
        System.currentTimeMillis();
        SyncPreferences sp = SyncPreferences.getInstance(context);
        // uid, nickname, access token and device id are read before anything is cleared and reused
        // later. The nickname goes to removeAccountData, uid to deleteUserData and setSessionKey,
        // and uid, token and device id to the server logout.
        String uid = sp.getUserId();
        String account = sp.getNickname();
        String accessToken = sp.getAccessToken();
        String secret = sp.getDeviceId();
        CalendarUtils.removeAccountData(account, context);
        activity.commonData.resetCategoryChoiceDate();
        activity.commonData.clearNewFlag();
        activity.commonData.clearDefaultCalendar();

        // 登出时清除第三方绑定状态
        activity.commonData.setOauthConnected(false, 5);
        activity.commonData.setOauthConnected(false, 6);
        activity.commonData.setOauthConnected(false, 3);

        activity.commonData.setFacebookDataShow(false,1);
        activity.commonData.setFacebookDataShow(false,2);

        activity.commonData.setOpenId("");
        activity.commonData.setFacebookUsername("");
        activity.commonData.setWeixinOpenId("");
        SettingsManager.getInstance(context).setAvatarUrl("");
        sp.setSyncPayload("");
        sp.clearSyncFlag();
        CalendarUtils.clearCachedData();

        CalendarUtils.clearLocalData(context);

        CalendarDatabase.getInstance(context);// 保证数据库存在
        // deleteUserData, the AccountPrefs wipe and the three push and circle deletions share one
        // transaction. setTransactionSuccessful is reached only when none of them throws, and
        // endTransaction in finally runs either way. An exception is printed and the logout
        // carries on.
        CalendarDatabase.beginTransaction();// 事务处理

        try {
            CalendarUtils.deleteUserData(activity.getApplicationContext(), false, uid);
            AccountPrefs ap = AccountPrefs.getInstance(context);
            ap.clear();

            CalendarDatabase.deleteSystemPushes();
            CalendarDatabase.restoreUserPushes();
            CalendarDatabase.deletePushedCircles();
            CalendarDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            CalendarDatabase.endTransaction();
        }
        // Posted after the transaction ends, whatever its outcome.
        EventBus.getDefault().post(new DataChangedEvent(4));
        // CookieSyncManager must be created before getInstance is called on it; after that, every
        // WebView cookie is removed.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
        TimeMasterActivity.labelChanged = true;
        SyncPreferences.getInstance(context).setSessionKey(uid);

        // Sent before the network logout, so the UI is notified without waiting on the server
        // call.
        activity.handler.sendEmptyMessage(113);

        if (CalendarUtils.isNetworkAvailable(activity.getApplicationContext())) {
            LoginManager.getInstance(activity.getApplicationContext()).logout(accessToken, uid, secret);
        }

        System.currentTimeMillis();

        // The static discover message list is cleared last, followed by the ModeText event.
        DiscoverFragment.messageList.clear();
        EventBus.getDefault().post(new ModeText(4,""));
    }

}
