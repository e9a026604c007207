/*
 * Handles the reply to a bind or replace request from OAuthBindManager.bindAccount. On status 1000
 * it starts a user-info reload and passes the BindResponseBean to bindCallback.onSuccess; any
 * other status passes the bean to onFailure.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.BindResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class OAuthBindCallback extends StatusResultListener {
    final OAuthBindManager manager;
    final Context context;

    OAuthBindCallback(OAuthBindManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void handleStatus(RespStatusResultBean baseBean) {
        // The cast depends on the request having been made with BindResponseBean.class, as
        // bindAccount does.
        BindResponseBean bean = (BindResponseBean) baseBean;
        if (bean.status == 1000) {
            // The user-info reload is started with no callback, before the caller hears of the
            // success.
            new UserInfoManager().loadUserInfo(context, null);
            manager.bindCallback.onSuccess(bean);
        } else {
            manager.bindCallback.onFailure(bean);
        }
    }

    @Override
    public final void onError(LoadError error) {
        // A load error reports failure with a null payload, so onFailure receivers must accept
        // either a bean or null.
        manager.bindCallback.onFailure(null);
    }

    @Override
    public final void onSuccess(RespStatusResultBean baseBean) {
    }
}
