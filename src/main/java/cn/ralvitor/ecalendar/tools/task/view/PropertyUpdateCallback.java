/*
 * Tracks a task property update on behalf of the header. onUpdateStart sets host.requestInFlight
 * and onUpdateFinish clears it, reloading the server detail and reopening on success while the
 * activity is still running. onUpdateResponse either logs or reopens, depending on the status and
 * the success flag. onUpdateRollback copies snapshot values back into host.modifiedFields.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.social.ActiveUpdateListener;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 任务属性修改的回调。
 */
final class PropertyUpdateCallback implements ActiveUpdateListener {
    final TaskDetailHeader host;

    PropertyUpdateCallback(TaskDetailHeader host) {
        this.host = host;
    }

    @Override
    public final void onUpdateStart() {
        host.requestInFlight = true;
    }

    @Override
    public final void onUpdateFinish(boolean success) {
        // The finishing check skips the reload and reopen for an activity that is closing;
        // requestInFlight is cleared afterwards in every case.
        if (success && !host.activity.isFinishing()) {
            host.taskSender.loadDetail(host.task.serverId);
            host.callback.onOpen();
        }
        host.requestInFlight = false;
    }

    @Override
    public final void onUpdateResponse(RespStatusResultBean bean, boolean success) {
        if (bean != null && bean.status == 1000) {
            if (success) {
                host.callback.onOpen();
            } else {
                MLog.d("未修改共有属性");
            }
        } else {
            MLog.d("修改属性失败");
        }
    }

    @Override
    public final void onUpdateRollback(HashMap<String, String> snapshot, boolean dispatchToServer) {
        Iterator<String> keys = snapshot.keySet().iterator();
        while (keys.hasNext()) {
            String field = keys.next();
            // Only fields that are not already pending are restored, so a newer edit of the same
            // field keeps its value over the snapshot.
            if (!host.modifiedFields.containsKey(field)) {
                host.modifiedFields.put(field, snapshot.get(field));
            }
        }
        if (dispatchToServer && !host.activity.isFinishing()) {
            host.callback.onOpen();
        }
    }
}
