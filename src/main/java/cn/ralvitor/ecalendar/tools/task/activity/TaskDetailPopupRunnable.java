/*
 * Runnable that, when run, snaps the task detail screen's vertical pager mVp to its end.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

final class TaskDetailPopupRunnable implements Runnable {
        final TaskDetailNewVisionActivity activity;

        TaskDetailPopupRunnable(TaskDetailNewVisionActivity activity1) {
            this.activity = activity1;
        }

        @Override
        public void run() {
            activity.mVp.snapToEnd();
        }
    }
