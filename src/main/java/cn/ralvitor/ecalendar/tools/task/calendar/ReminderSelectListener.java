/*
 * Dialog list listener that copies the reminder value at the clicked position into the owning
 * EventDeleter's selectedReminder.
 */
package cn.ralvitor.ecalendar.tools.task.calendar;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 提醒选择列表点击监听
 */
final class ReminderSelectListener implements DialogInterface.OnClickListener {
    final EventDeleter owner;

    ReminderSelectListener(EventDeleter eventDeleter) {
        owner = eventDeleter;
    }

    @Override
    @Instrumented
    public final void onClick(DialogInterface dialogInterface, int which) {
        VdsAgent.onClick(this, dialogInterface, which);
        // which is a position in reminderOptions, so the list must hold more than which entries;
        // e.g. which 1 with options [0, 10, 30] stores 10.
        owner.selectedReminder = owner.reminderOptions.get(which);
    }
}
