/*
 * Maps the delete-contact response to the given ContactOperationListener. Status 1000 calls
 * onSuccess, other statuses pass the response to onFailure, and transport errors pass null.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class DeleteContactCallback extends StatusResultListener<RespStatusResultBean> {
    final ContactSyncManager manager;
    final ContactOperationListener listener;

    DeleteContactCallback(ContactSyncManager manager, ContactOperationListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(RespStatusResultBean bean) {
    }

    @Override
    public final void handleStatus(RespStatusResultBean result) {
        super.handleStatus(result);
        if (result.status == 1000) {
            listener.onSuccess();
        } else {
            listener.onFailure(result);
        }
    }

    @Override
    public final void onError(LoadError error) {
        listener.onFailure(null);
    }
}
