/*
 * Reacts to scroll state changes of the task detail vertical pager. Every state toggles the title,
 * the action bar and the comment placeholder at once. Each state also posts a runnable that fires
 * after maxScrollDuration, giving the scroll animation time to finish before hints change.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.tools.task.verticalpager.ScrollStateListener;
import cn.ralvitor.ecalendar.tools.task.verticalpager.TaskDetailVerticalPagerView;

final class TaskDetailPagerListener implements ScrollStateListener {
        final TaskDetailNewVisionActivity activity;

        TaskDetailPagerListener(TaskDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStateChanged(int state) {
            TaskDetailNewVisionActivity.showTitle(activity, state != 0);
            // State 0 shows the title, actions and comment placeholder, then swaps in the remark
            // hint after the delay. Any other state hides them.
            if (state == 0) {
                activity.mHandler.postDelayed(new TaskDetailPagerShowRunnable(this), TaskDetailVerticalPagerView.maxScrollDuration);
                activity.mRlTaskActionVg.setVisibility(View.VISIBLE);
                activity.mCommentFakeView.setVisibility(View.VISIBLE);

            } else {
                activity.mHandler.postDelayed(new ToggleViewRunnable(this), TaskDetailVerticalPagerView.maxScrollDuration);
                activity.mRlTaskActionVg.setVisibility(View.GONE);
                activity.mCommentFakeView.setVisibility(View.GONE);
            }
        }
    }
