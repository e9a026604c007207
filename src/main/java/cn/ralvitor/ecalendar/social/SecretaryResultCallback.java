/*
 * Reports a reply parsed as SecretaryResponseBean to an optional ActionListener. Status 1000
 * passes the whole bean to onSuccess; any other status or a load error calls onFailure with no
 * argument. A null listener means results are dropped.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.bean.gson.SecretaryResponseBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class SecretaryResultCallback extends StatusResultListener {
    final SecretaryApi manager;
    final ActionListener listener;

    SecretaryResultCallback(SecretaryApi manager, ActionListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void handleStatus(RespStatusResultBean baseBean) {
        // The cast depends on the request having been made with SecretaryResponseBean.class.
        SecretaryResponseBean bean = (SecretaryResponseBean) baseBean;
        if (listener != null) {
            if (bean.status == 1000) {
                // Only this path gives the listener the reply data.
                listener.onSuccess(bean);
            } else {
                listener.onFailure();
            }
        }
    }

    @Override
    public final void onError(LoadError error) {
        if (listener != null) {
            // A load error is reported the same way as a non-1000 status.
            listener.onFailure();
        }
    }

    @Override
    public final void onSuccess(RespStatusResultBean baseBean) {
    }
}
