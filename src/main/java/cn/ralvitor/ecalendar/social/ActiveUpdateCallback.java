/*
 * Reports the outcome of ActiveManager.updateInfo to the manager's updateListener. Status 1000
 * finishes the update, while any other status or a transport error rolls back with the map of
 * changed fields. onUpdateResponse follows in every case.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

import java.util.HashMap;

final class ActiveUpdateCallback extends StatusResultListener<RespStatusResultBean> {
    final ActiveManager manager;
    /**
     * Set to false in the constructor and never changed, so the !fromCache branches below always
     * run.
     */
    final boolean fromCache;
    final HashMap params;
    final boolean notifyResult;

    ActiveUpdateCallback(ActiveManager manager, HashMap params, boolean notifyResult) {
        this.manager = manager;
        this.fromCache = false;
        this.params = params;
        this.notifyResult = notifyResult;
    }

    @Override
    public final void onSuccess(RespStatusResultBean bean) {
    }

    @Override
    public final void handleStatus(RespStatusResultBean result) {
        super.handleStatus(result);
        if (result.status == 1000) {
            manager.updateListener.onUpdateFinish(fromCache);
        } else {
            manager.updateListener.onUpdateRollback(params, fromCache);
        }
        if (!fromCache) {
            manager.updateListener.onUpdateResponse(result, notifyResult);
        }
    }

    @Override
    public final void onError(LoadError error) {
        // Errors pass null to onUpdateResponse, so listeners must accept a null result.
        manager.updateListener.onUpdateRollback(params, fromCache);
        if (!fromCache) {
            manager.updateListener.onUpdateResponse(null, notifyResult);
        }
    }
}
