/*
 * Receives the reply to the GET sent by RemarkManager.deleteRemark and turns it into a plain
 * success or failure call on the caller's RemarkDeleteListener. No detail from the reply reaches
 * the listener.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class DeleteRemarkCallback extends StatusResultListener<RespStatusResultBean> {
    final RemarkManager manager;
    final RemarkDeleteListener listener;
    final long remarkId;

    DeleteRemarkCallback(RemarkManager manager, RemarkDeleteListener listener, long remarkId) {
        this.manager = manager;
        this.listener = listener;
        this.remarkId = remarkId;
    }

    @Override
    public final void handleStatus(RespStatusResultBean bean) {
        super.handleStatus(bean);
        // Status 1000 and status 1005 both count as deleted; any other status, for example 1001,
        // goes to onFailure.
        if (bean.status == 1000 || bean.status == 1005) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    @Override
    public final void onError(LoadError error) {
        // A load error reaches the listener as an ordinary failure.
        listener.onFailure();
    }

    @Override
    public final void onSuccess(RespStatusResultBean bean) {
    }
}
