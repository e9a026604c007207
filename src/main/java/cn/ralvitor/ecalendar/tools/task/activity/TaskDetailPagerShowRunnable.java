/*
 * Posted by the pager listener after scroll state 0. It shows the remark hint and hides the task
 * hint, reaching the activity through the listener.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

final class TaskDetailPagerShowRunnable implements Runnable {
        final TaskDetailPagerListener pager;

        TaskDetailPagerShowRunnable(TaskDetailPagerListener pager) {
            this.pager = pager;
        }

        @Override
        public void run() {
            pager.activity.mRlRemarkHint.setVisibility(View.VISIBLE);
            pager.activity.mRlTaskHint.setVisibility(View.GONE);
        }
    }
