/*
 * Passes the result of an invite-link request to the owning InviteManager's inviteLinkListener.
 * The listener receives the link on status 1000 and onEmpty for any other status or a network
 * error. The base handleStatus runs before the status check.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.GetInviteLinkRespBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class InviteLinkCallback extends StatusResultListener {
    final InviteManager owner;

    InviteLinkCallback(InviteManager manager) {
        super();
        this.owner = manager;
    }

    @Override
    public final void onSuccess(RespStatusResultBean respStatusResultBean) {
    }

    @Override
    public final void onError(LoadError error) {
        // Errors are reported as empty, so the listener has no separate failure path.
        this.owner.inviteLinkListener.onEmpty();
    }

    @Override
    public final void handleStatus(RespStatusResultBean resultBean) {

        GetInviteLinkRespBean result = (GetInviteLinkRespBean) resultBean;


        super.handleStatus(result);

        if (result.status == 1000) {
            this.owner.inviteLinkListener.onValue(result.data.link);
        } else {
            this.owner.inviteLinkListener.onEmpty();
        }
    }
}
