/*
 * Reports the reply to an unbind request to OAuthBindManager's unbindCallback. Status 1000 gives
 * onSuccess with null; any other status gives onFailure with the reply bean.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class OAuthUnbindCallback extends StatusResultListener<RespStatusResultBean> {
    final OAuthBindManager manager;

    OAuthUnbindCallback(OAuthBindManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleStatus(RespStatusResultBean bean) {
        super.handleStatus(bean);
        if (bean.status == 1000) {
            manager.unbindCallback.onSuccess(null);
        } else {
            manager.unbindCallback.onFailure(bean);
        }
    }

    @Override
    public final void onError(LoadError error) {
        // A load error passes null, so onFailure receives either a bean or null.
        manager.unbindCallback.onFailure(null);
    }

    @Override
    public final void onSuccess(RespStatusResultBean bean) {
    }
}
