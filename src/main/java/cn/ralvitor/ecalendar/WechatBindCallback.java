/*
 * Handles the result of binding an OAuth account of type 3 from PersonalCenterActivity. Success
 * stores the returned nickname, marks the account connected, updates the screen and broadcasts a
 * user-info change. Failure picks a toast from the server status. Both paths dismiss the progress
 * dialog and post a LevelState event.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.BindResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.holder.LevelState;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.BindFailNoticeActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorCode;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorMessageHelper;
import cn.ralvitor.ecalendar.sync.preferences.WeixinTokenStore;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

final class WechatBindCallback implements ResultCallback {
    final PersonalCenterActivity activity;

    WechatBindCallback(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object result) {
        // Other result types leave the stored user name unchanged, and that stored name is what is
        // shown further down.
        if (result instanceof BindResponseBean) {
            WeixinTokenStore.getInstance(this.activity.context).setUserName(((BindResponseBean)result).data.nickName);
        }

        // This reads the state before the next line sets it, so the replace time is recorded only
        // when an account was already connected before this bind.
        if (this.activity.commonData.isOauthConnected(3)) {
            AccountPrefs.getInstance(this.activity.context).setWeixinReplaceTime(System.currentTimeMillis());
        }

        CalendarPrefs.getInstance(this.activity.context).setOauthConnected(true, 3);
        this.activity.progressDialog.dismiss();
        CalendarUtils.showToast(this.activity.context, R.string.bind_suc);
        this.activity.wechatRedPoint.setVisibility(View.GONE);
        this.activity.weixinText.setText(WeixinTokenStore.getInstance(this.activity.context).getUserName());
        this.activity.context.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN_ETOUCH_USERINFO_CHANGED"));
        EventBus.getDefault().post(new LevelState(false, 1000));
    }

    @Override
    public final void onFailure(Object error) {
        this.activity.progressDialog.dismiss();
        // A null error is treated as a network problem; any other error must be a
        // RespStatusResultBean, or the cast throws.
        if(error != null) {
            RespStatusResultBean statusBean = (RespStatusResultBean)error;
            // Status 1015 with no prior connection gets the generic bind-fail toast. Status 1015
            // with a connection, or 1016, gets the helper's message for that status. Other
            // statuses show no toast and open no notice.
            if(!this.activity.commonData.isOauthConnected(3) && statusBean.status == 1015) {
                CalendarUtils.showToast(this.activity.context, R.string.bind_fail);
                BindFailNoticeActivity.start(this.activity.activity, 2);
            } else if(statusBean.status == 1015 || statusBean.status == 1016) {
                CalendarUtils.showToast(this.activity.context,
                        ErrorMessageHelper.getErrorMessage(this.activity.context, ErrorCode.BIND, statusBean.status, statusBean.desc));
                BindFailNoticeActivity.start(this.activity.activity, 2);
            }
        } else {
            CalendarUtils.showToast(this.activity.context, R.string.netException);
        }

        EventBus.getDefault().post(new LevelState(false, -1));
    }
}
