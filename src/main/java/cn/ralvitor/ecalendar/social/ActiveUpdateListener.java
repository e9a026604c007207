/*
 * Receives the stages of an update sent by ActiveManager.updateInfo: start before posting, then
 * finish or rollback, then the response with the notify flag.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;

import java.util.HashMap;

public interface ActiveUpdateListener {
    void onUpdateStart();

    void onUpdateRollback(HashMap<String, String> params, boolean fromCache);

    void onUpdateResponse(RespStatusResultBean statusResult, boolean isRemind);

    void onUpdateFinish(boolean isCache);
}
