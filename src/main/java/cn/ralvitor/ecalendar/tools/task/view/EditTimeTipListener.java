package cn.ralvitor.ecalendar.tools.task.view;

import android.view.View;

/**
 * A tap on the edit-time tip opens the time picker, as a tap on the time row does.
 */
final class EditTimeTipListener implements View.OnClickListener {
    final TaskDetailHeader host;

    EditTimeTipListener(TaskDetailHeader host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.timeInfoLayout.performClick();
    }
}
