package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.InviteRespBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

/**
 * Reply handler for quitSelf. Status 1000 and 2001 call onSuccess(null), other statuses call
 * onFailure with the bean, and a transport failure calls onFailure(null). A null callback is skipped
 * in every branch.
 */
final class QuitResultCallback extends StatusResultListener {
    final InviteManager owner;
    final ResultCallback callback;

    QuitResultCallback(InviteManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RespStatusResultBean result) {

    }

    @Override
    public void handleStatus(RespStatusResultBean result) {
        InviteRespBean inviteResult = (InviteRespBean) result;
        super.handleStatus(result);
        if (inviteResult.status == 1000 || inviteResult.status == 2001) {
            MLog.e("quit suc");
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            MLog.e("quit fail");
            if (callback != null) {
                callback.onFailure(inviteResult);
            }
        }
    }

    @Override
    public void onError(LoadError loadError) {
        MLog.e("quit fail");
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
