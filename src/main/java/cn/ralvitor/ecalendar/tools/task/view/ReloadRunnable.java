/*
 * Runnable wrapper that reloads the header's task data through host.loadTaskData() each time it
 * runs.
 */
package cn.ralvitor.ecalendar.tools.task.view;

/**
 * 重新加载任务对象。
 */
final class ReloadRunnable implements Runnable {
    final TaskDetailHeader host;

    ReloadRunnable(TaskDetailHeader host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.loadTaskData();
    }
}
