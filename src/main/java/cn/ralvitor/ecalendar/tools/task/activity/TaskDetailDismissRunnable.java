/*
 * Runnable that, when run, hides the soft keyboard tied to the task detail screen's content field
 * mContentEt.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

final class TaskDetailDismissRunnable implements Runnable {
        final TaskDetailNewVisionActivity activity;

        TaskDetailDismissRunnable(TaskDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            CalendarUtils.hideKeyboard(activity.mContentEt);
        }
    }
