/*
 * Handles the reply to a push-alias registration. On status 1000 it passes the returned alias_gt
 * string to the ResultCallback. On any other status, or a load error, it reports failure with null
 * and logs the status or the error.
 */
package cn.ralvitor.ecalendar.social;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.gson.PushAllasRegistResultBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class PushAliasCallback extends StatusResultListener {
    final ResultCallback callback;

    PushAliasCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void handleStatus(RespStatusResultBean baseBean) {
        // The cast depends on PushAliasRegister requesting PushAllasRegistResultBean.class.
        PushAllasRegistResultBean bean = (PushAllasRegistResultBean) baseBean;
        if (bean.status == 1000) {
            // A 1000 reply with no data or an empty alias calls neither onSuccess nor onFailure.
            if (bean.data != null && !TextUtils.isEmpty(bean.data.alias_gt)) {
                callback.onSuccess(bean.data.alias_gt);
            }
        } else {
            callback.onFailure(null);
            MLog.e("push", "Push bind alias: " + bean.status);
        }
    }

    @Override
    public final void onError(LoadError error) {
        // Failure is reported before the error is logged.
        callback.onFailure(null);
        MLog.e("push", "Push bind alias: VolleyError: " + error.toString());
    }

    @Override
    public final void onSuccess(RespStatusResultBean baseBean) {
    }
}
