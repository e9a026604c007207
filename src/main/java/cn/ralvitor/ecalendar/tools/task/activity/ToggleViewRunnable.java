/*
 * Hides the remark hint and shows the task hint on the task detail activity, which it reaches
 * through the pager listener that holds it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

final class ToggleViewRunnable implements Runnable {
    final TaskDetailPagerListener host;

    ToggleViewRunnable(TaskDetailPagerListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.activity.mRlRemarkHint.setVisibility(View.GONE);
        host.activity.mRlTaskHint.setVisibility(View.VISIBLE);
    }
}
