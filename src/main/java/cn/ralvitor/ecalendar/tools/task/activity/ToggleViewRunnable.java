package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

final class ToggleViewRunnable implements Runnable {
    final TaskDetailPagerListener host;

    ToggleViewRunnable(TaskDetailPagerListener host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.activity.remarkHintLayout.setVisibility(View.GONE);
        host.activity.taskHintLayout.setVisibility(View.VISIBLE);
    }
}
