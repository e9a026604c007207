package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.AccountStatusResultBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

/**
 * Forwards the phone bind-status reply to phoneBindListener. Status 1000 goes to onSuccess, any
 * other status to onFailure, and a transport failure to onFailure(null).
 */
final class PhoneBindStatusCallback extends StatusResultListener {
    final AccountBindChecker owner;

    PhoneBindStatusCallback(AccountBindChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RespStatusResultBean result) {

    }

    @Override
    public void handleStatus(RespStatusResultBean bean) {
        AccountStatusResultBean result = (AccountStatusResultBean) bean;
        if (result.status == 1000) {
            owner.phoneBindListener.onSuccess(result);
        } else {
            owner.phoneBindListener.onFailure(result);
        }
        // The base status handling runs only after the listener has been notified.
        super.handleStatus(result);
    }

    @Override
    public void onError(LoadError loadError) {
        owner.phoneBindListener.onFailure(null);
    }
}
