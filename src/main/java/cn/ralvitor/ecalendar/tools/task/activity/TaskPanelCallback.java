/*
 * Connects the scroll states of the task detail panels to the activity. Opening reloads the task
 * data, and closing reloads the remark list starting at 0. Reset snaps the pager to its end and
 * hides the fake comment view.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.tools.task.view.ScrollStateListener;

final class TaskPanelCallback implements ScrollStateListener {
    final TaskDetailNewVisionActivity activity;

    TaskPanelCallback(TaskDetailNewVisionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOpen() {
        activity.loadData();
    }

    @Override
    public final void onClose() {
        activity.remarkListLoader.loadRemarks(activity.taskBean.serverId, activity.taskBean.getCreatorUidOrDefault(activity.mContext), 0L, true);
    }

    @Override
    public final void onReset() {
        activity.mVp.snapToEnd();
        activity.mCommentFakeView.setVisibility(View.GONE);
    }
}
