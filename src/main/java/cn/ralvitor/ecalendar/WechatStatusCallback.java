/*
 * Decides what to do after the server-side bind status check for OAuth type 3. It maps local
 * account state to a row and the server's status to a column, then looks up
 * PersonalCenterActivity.menuFlags. Flag 1 starts a bind with the stored open id and access token;
 * 0 or -1 opens a failure notice and toast. Failures of the check itself also end in a notice or
 * toast, and those failure paths close the progress dialog when it is showing.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.gson.AccountStatusResultBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.holder.LevelState;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.BindFailNoticeActivity;
import cn.ralvitor.ecalendar.sync.preferences.WeixinTokenStore;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

final class WechatStatusCallback implements ResultCallback {
    final PersonalCenterActivity activity;

    WechatStatusCallback(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object result) {
        AccountStatusResultBean statusBean = (AccountStatusResultBean)result;
        AccountPrefs accountPrefs = AccountPrefs.getInstance(this.activity.context);
        // Row of the status table: local account state.
        int row = accountPrefs.getMobilePhoneVerified() == 0 ? 0 : (this.activity.commonData.isOauthConnected(3) ? (accountPrefs.getAccountsType() == 1 ? 2 : 3) : 1);

        // Column of the status table: server-side bind state.
        int column = statusBean.data.bind_accounts_status == 0 ? 0:
                (statusBean.data.bind_accounts_status == 2 ? 1:
                        (statusBean.data.bind_accounts_status == 3 ? (statusBean.data.bind_accounts_type == 1 ? 2:
                                3) : 0));

        MLog.e("yPosition:" + row + " xPosition:" + column + " status:" + this.activity.menuFlags[row][column]);
        // menuFlags needs at least four rows and four columns; a flag other than 0, 1 or -1 does
        // nothing and leaves the dialog as it is.
        if(this.activity.menuFlags[row][column] == 0) {
            BindFailNoticeActivity.start(this.activity.activity, 2);
            EventBus.getDefault().post(new LevelState(false, -1));
            CalendarUtils.showToast(this.activity.context, R.string.check_wechat_status_failed);
            if(this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
        } else if(this.activity.menuFlags[row][column] == 1) {
            WeixinTokenStore tokenStore = WeixinTokenStore.getInstance(this.activity.context);
            String openId = (String) tokenStore.getTokenMap().get("openid");
            String accessToken = (String) tokenStore.getTokenMap().get("access_token");
            // The last argument is true when type 3 is not yet connected according to
            // CalendarPrefs.
            this.activity.oauthBindManager.bindAccount(this.activity.context, "WEIXIN", openId, accessToken, "",
                    !CalendarPrefs.getInstance(this.activity.context).isOauthConnected(3));
        } else if(this.activity.menuFlags[row][column] == -1) {
            BindFailNoticeActivity.start(this.activity.activity, 2);
            EventBus.getDefault().post(new LevelState(false, -1));
            CalendarUtils.showToast(this.activity.context, R.string.check_wechat_status_failed);
            if(this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
        }
    }

    @Override
    public final void onFailure(Object error) {
        if(error instanceof AccountStatusResultBean) {
            // Status 1016 opens the notice with only a log line and no toast.
            if(((AccountStatusResultBean)error).status == 1016) {
                MLog.e("异常账户，联系客服");
                BindFailNoticeActivity.start(this.activity.activity, 2);
            } else {
                CalendarUtils.showToast(this.activity.context, R.string.check_wechat_status_failed);
                BindFailNoticeActivity.start(this.activity.activity, 2);
            }
        } else {
            CalendarUtils.showToast(this.activity.context, R.string.netException);
        }

        if(this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }

        EventBus.getDefault().post(new LevelState(false, -1));
    }
}
