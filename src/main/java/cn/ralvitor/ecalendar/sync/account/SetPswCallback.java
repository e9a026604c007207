/*
 * Reacts to the set-password request. Success shows a toast, dismisses the loading dialog and
 * closes the screen; failure shows one of two toasts and leaves the screen open.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;

import im.ecloud.ecalendar.pro.R;

final class SetPswCallback implements ResultCallback {
    final SetPswActivity activity;

    SetPswCallback(SetPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onSuccess(Object result) {
        CalendarUtils.showToast(activity.context, R.string.set_pwd_success);
        activity.loadingDialog.dismiss();
        activity.activity.finish();
    }

    @Override
    public final void onFailure(Object result) {
        // A RespStatusResultBean result gets the set-password failure text; anything else,
        // including null, gets the network-error text. The dialog is dismissed in both cases.
        if (result instanceof RespStatusResultBean) {
            CalendarUtils.showToast(activity.context, R.string.set_pwd_failed);
        } else {
            CalendarUtils.showToast(activity.context, R.string.netException);
        }
        activity.loadingDialog.dismiss();
    }
}
