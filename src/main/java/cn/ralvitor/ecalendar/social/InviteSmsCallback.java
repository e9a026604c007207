/*
 * Turns the reply to an SMS invite request into a call on the sender's InviteSmsListener. Only
 * status 1000 is success; any other status or a load error is failure.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class InviteSmsCallback extends StatusResultListener<RespStatusResultBean> {
    final InviteSmsSender manager;

    InviteSmsCallback(InviteSmsSender manager) {
        this.manager = manager;
    }

    @Override
    public final void handleStatus(RespStatusResultBean bean) {
        super.handleStatus(bean);
        // Unlike remark deletion, status 1005 counts as failure here.
        if (bean.status == 1000) {
            manager.listener.onSuccess();
        } else {
            manager.listener.onFailure();
        }
    }

    @Override
    public final void onError(LoadError error) {
        // The listener is read from the sender when the error arrives.
        manager.listener.onFailure();
    }

    @Override
    public final void onSuccess(RespStatusResultBean bean) {
    }
}
