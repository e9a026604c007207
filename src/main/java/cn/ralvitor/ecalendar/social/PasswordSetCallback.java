/*
 * Passes the password-set reply to PasswordManager's callback. The bean goes to onSuccess for
 * status 1000 and to onFailure for any other status.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class PasswordSetCallback extends StatusResultListener<RespStatusResultBean> {
    final PasswordManager manager;

    PasswordSetCallback(PasswordManager _m) {
        manager = _m;
    }

    @Override
    public final void handleStatus(RespStatusResultBean bean) {
        super.handleStatus(bean);
        if (bean.status == 1000) {
            manager.callback.onSuccess(bean);
        } else {
            manager.callback.onFailure(bean);
        }
    }

    @Override
    public final void onError(LoadError error) {
        // A load error passes null, while server failures and the local -1 rejection pass a bean.
        manager.callback.onFailure(null);
    }

    @Override
    public final void onSuccess(RespStatusResultBean bean) {
    }
}
