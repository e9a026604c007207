/*
 * Completes a task save: it clears host.requestInFlight and, on success and unless the activity is
 * finishing, reloads the task detail from the server and reopens through host.callback.onOpen().
 */
package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.social.BooleanCallback;

final class SaveResultCallback implements BooleanCallback {
    final TaskDetailHeader host;

    SaveResultCallback(TaskDetailHeader host) {
        this.host = host;
    }

    @Override
    public final void onResult(boolean success) {
        host.requestInFlight = false;
        if (success && !host.activity.isFinishing()) {
            host.taskSender.loadDetail(host.task.serverId);
            host.callback.onOpen();
        }
    }
}
