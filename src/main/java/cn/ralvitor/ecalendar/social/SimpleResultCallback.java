package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

/**
 * Status 1000 calls onSuccess(null) and any other status calls onFailure(bean). callback is used
 * without a null check, so it must be non-null.
 */
final class SimpleResultCallback extends StatusResultListener<RespStatusResultBean> {
    final UserInfoManager owner;
    final ResultCallback callback;

    SimpleResultCallback(UserInfoManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RespStatusResultBean result) {

    }

    @Override
    public void handleStatus(RespStatusResultBean bean) {
        super.handleStatus(bean);
        if (bean.status == 1000) {
            callback.onSuccess(null);
        } else {
            callback.onFailure(bean);
        }
    }

    /**
     * Null marks a network failure, as opposed to a server error status.
     */
    @Override
    public void onError(LoadError loadError) {
        callback.onFailure(null);
    }
}
