/*
 * Runs a save or a delete against the system calendar according to its flags, using data
 * TaskReminderManager sets through the setters just before each run. A save gives the old and new
 * tasks to CalendarEventHelper.saveEvent, or shows a toast when the task is empty; a delete turns
 * the state into a reminder index and starts an EventDeleter query for the event.
 */
package cn.ralvitor.ecalendar.tools.task.calendar;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

/**
 * 按标志将任务保存到系统日历，或删除系统日历事件
 */
final class TaskSaveRunnable implements TaskRunnable {
    /**
     * 保存任务
     */
    static final int FLAG_SAVE = 2;
    /**
     * 删除事件
     */
    static final int FLAG_DELETE = 4;
    /**
     * Bit set of FLAG_SAVE and FLAG_DELETE; the initial -1 has every bit set, so both branches
     * would be tried before setFlags is called.
     */
    private int flags;
    /**
     * 当前保存状态
     */
    private int state;
    private Runnable callback;
    private SystemCalendarEvent event;
    private TaskData newTask;
    private TaskData oldTask;
    final TaskReminderManager owner;

    TaskSaveRunnable(TaskReminderManager reminderManager) {
        owner = reminderManager;
        flags = -1;
        state = 0;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final void setOldTask(TaskData oldTask) {
        this.oldTask = oldTask;
    }

    public final void setNewTask(TaskData newTask) {
        this.newTask = newTask;
    }

    public final void reset() {
        state = 0;
    }

    public final void setEvent(SystemCalendarEvent event) {
        this.event = event;
    }

    public final void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        state = 3;
        // A save needs a non-null oldTask, and isTaskEmpty reads the manager's tasks, which
        // saveTasks set to the same objects.
        if ((flags & TaskSaveRunnable.FLAG_SAVE) != 0 && oldTask != null && !owner.isTaskEmpty()) {
            owner.reminderHelper.saveEvent(oldTask, newTask, state);
        } else if ((flags & TaskSaveRunnable.FLAG_SAVE) != 0
                && oldTask != null
                && owner.isTaskEmpty()) {
            // 异常数据，提示！
            CalendarUtils.showToast(owner.activity, "Abnormal data!");
        }
        // The delete branch runs only when an event has been set through setEvent.
        if ((flags & TaskSaveRunnable.FLAG_DELETE) != 0 && event != null) {
            // 删除重复事件
            long start = event.startMillis;
            long end = event.endMillis;
            int reminder = -1;
            // state is 3 from the first line of run, so reminder becomes 2; cases 1 and 2 map to 0
            // and 1, and any other value keeps -1.
            switch (state) {
                case 1:
                    reminder = 0;
                    break;
                case 2:
                    reminder = 1;
                    break;
                case 3:
                    reminder = 2;
                    break;
            }
            // A new EventDeleter is made for each delete with the manager's activity as context;
            // it shows its dialog after the event query returns.
            new EventDeleter(owner.activity).loadEventForDelete(start, end, event.id, reminder, callback);
        }
    }
}
