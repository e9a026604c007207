/*
 * Receives the result of a single contact edit; onFailure gets null when the request itself
 * failed.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;

public interface ContactOperationListener {
    void onSuccess();

    void onFailure(RespStatusResultBean statusResult);
}
