package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.AccountStatusResultBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

/**
 * Forwards the bind-status reply to the owner's bindListener. Status 1000 goes to onSuccess, any
 * other status to onFailure, and a transport failure to onFailure(null).
 */
final class BindStatusCallback extends StatusResultListener {
    final AccountBindChecker owner;

    BindStatusCallback(AccountBindChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RespStatusResultBean result) {

    }

    @Override
    public void handleStatus(RespStatusResultBean bean) {
        AccountStatusResultBean bindResult = (AccountStatusResultBean) bean;
        if (bindResult.status == 1000) {
            owner.bindListener.onSuccess(bindResult);
        } else {
            owner.bindListener.onFailure(bindResult);
        }
        // The base status handling runs only after the listener has been notified.
        super.handleStatus(bindResult);
    }

    @Override
    public void onError(LoadError loadError) {
        owner.bindListener.onFailure(null);
    }
}
