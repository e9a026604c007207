/*
 * Routes the response of an active-detail request to the ActiveManager's detailListener. The
 * listener is read when the response arrives, so a listener set after loadDetail still receives
 * it.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.ActiveDetailResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class ActiveDetailCallback extends StatusResultListener {
    final ActiveManager manager;

    ActiveDetailCallback(ActiveManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSuccess(RespStatusResultBean bean) {
    }

    @Override
    public final void handleStatus(RespStatusResultBean result) {
        // The cast holds because loadDetail requests ActiveDetailResponseBean.class. Status 1000
        // is reported as loaded only when data.parseSelfJson() also returns true; every other case
        // is reported as failed with the bean.
        ActiveDetailResponseBean bean = (ActiveDetailResponseBean) result;
        super.handleStatus(bean);
        int status = bean.status;
        if (status == 1000) {
            if (bean.data.parseSelfJson()) {
                manager.detailListener.onDetailLoaded(bean);
            } else {
                manager.detailListener.onDetailFailed(bean);
            }
        } else {
            manager.detailListener.onDetailFailed(bean);
        }
    }

    @Override
    public final void onError(LoadError error) {
        // Transport errors pass null, so onDetailFailed must accept a null bean.
        manager.detailListener.onDetailFailed(null);
    }
}
