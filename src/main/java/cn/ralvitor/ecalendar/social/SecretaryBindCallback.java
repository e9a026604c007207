/*
 * Reports a reply parsed as SecretaryResponseBean to an optional ResultCallback. It calls
 * onSuccess(null) for status 1000 and onFailure(null) for any other status or a load error, so
 * callers learn only pass or fail.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.bean.gson.SecretaryResponseBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class SecretaryBindCallback extends StatusResultListener {
    final SecretaryApi manager;
    final ResultCallback callback;

    SecretaryBindCallback(SecretaryApi manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void handleStatus(RespStatusResultBean baseBean) {
        // The cast runs before the null check, so the reply must be a SecretaryResponseBean even
        // when no callback is set.
        SecretaryResponseBean bean = (SecretaryResponseBean) baseBean;
        // With a null callback the reply is dropped silently.
        if (callback != null) {
            if (bean.status == 1000) {
                callback.onSuccess(null);
            } else {
                callback.onFailure(null);
            }
        }
    }

    @Override
    public final void onError(LoadError error) {
        if (callback != null) {
            // A load error is reported the same way as a non-1000 status.
            callback.onFailure(null);
        }
    }

    @Override
    public final void onSuccess(RespStatusResultBean baseBean) {
    }
}
