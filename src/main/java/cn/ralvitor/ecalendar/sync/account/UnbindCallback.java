/*
 * Drives the unbind request's feedback: the loading dialog is shown at start and dismissed on
 * either outcome. On success it clears the stored Weixin user name, marks connection type 3 as
 * disconnected, refreshes user info and finishes with RESULT_OK.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;
import cn.ralvitor.ecalendar.social.UserInfoManager;
import cn.ralvitor.ecalendar.sync.preferences.WeixinTokenStore;

import im.ecloud.ecalendar.pro.R;

final class UnbindCallback implements ResultCallback {
    final UnbindTipActivity activity;

    UnbindCallback(UnbindTipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.loadingDialog.show();
    }

    @Override
    public final void onSuccess(Object result) {
        WeixinTokenStore.getInstance(activity.context).setUserName("");
        CalendarPrefs.getInstance(activity.context).setOauthConnected(false, 3);
        CalendarUtils.showToast(activity.context, R.string.unbind_success);
        activity.loadingDialog.dismiss();
        // setResult comes before finish so the calling screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);

        // User info is reloaded with a null callback, so nothing here waits on or reacts to its
        // result.
        new UserInfoManager().loadUserInfo(activity.context, null);

        activity.activity.finish();

    }

    @Override
    public final void onFailure(Object result) {
        CalendarUtils.showToast(activity.context, R.string.unbind_fail);
        activity.loadingDialog.dismiss();
    }
}
