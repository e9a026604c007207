/*
 * Handles the done/undo button revealed by swiping an event row. For events that pass the isBirth
 * test, and for system-calendar events, it only posts an EventSelection. Otherwise it flips the
 * completion state for the row's day and saves the event, then either pushes the change through
 * InviteManager or requests a sync. It then reschedules the event's alarm, posts the new state on
 * the EventBus and logs the action. In both cases it then notifies the holder's date listener, if
 * one is set.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.content.Context;
import android.view.View;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ExtendUpdateBatch;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.holder.EventSelection;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.EventStats;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.social.InviteManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SwipeDoneClickListener implements View.OnClickListener {

    final SwipeEventHolder holder;

    final CalendarEvent event;

    /**
     * position is the adapter position at bind time. dayState is the completion state computed
     * there, where 1 means the day shows as done.
     */
    final int position, dayState;

    /**
     * The cell's date as a year-MM-dd string, passed to TaskHelper as the day whose completion is
     * toggled.
     */
    final String dayKey;


    SwipeDoneClickListener(SwipeEventHolder holder, CalendarEvent event, int position, int dayState, String dayKey) {
        this.holder = holder;
        this.event = event;
        this.position = position;
        this.dayState = dayState;
        this.dayKey = dayKey;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        boolean isBirth = (event.lineType == 2 && event.subCatId < 998);
        if (isBirth || event.isSysCalendar) {
            EventBus.getDefault().post(new EventSelection(event, position, false, false));

        } else {
            // Pressing on a done row undoes it: dayState 1 gives isDone false, and any other value
            // gives true.
            boolean isDone = dayState != 1;

            //Update event
            if (event instanceof ScheduleEvent) {
                ScheduleEvent schedule = (ScheduleEvent) event;
                // A non-repeating schedule keeps a single flag: accomplish = 1 - dayState turns 0
                // into 1 and 1 into 0, and per-date completions are cleared. A repeating one
                // toggles only the entry for dayKey.
                if (schedule.cycle == 0) {
                    schedule.completeDates.clear();
                    schedule.accomplish = 1 - dayState;
                    MLog.d("无重复日程 " + schedule.title + " accomplish :" + dayState);
                } else {
                    if (TaskHelper.getCompleteState(schedule, dayKey) == 0) {
                        TaskHelper.updateCompleteDate(schedule, dayKey);
                    } else {
                        TaskHelper.reverseCompleteDate(schedule, dayKey);
                    }
                }

                // The JSON form is rebuilt after the change so that the saved data matches the new
                // completion state.
                schedule.data = schedule.toJsonString();
                if (!schedule.canEdit(ApplicationManager.appContext)) {
                    schedule.isSync = 1;
                    Context context = ApplicationManager.appContext;
                    String json = TaskHelper.toExtendUpdateJson(schedule);
                    new InviteManager(context).extendUpdate(context, new ExtendUpdateBatch().add(schedule.serverId, json));
                    ReminderManager.getInstance(context);
                    ReminderManager.postNotice(schedule.id, "");
                    CalendarDatabase.getInstance(ApplicationManager.appContext);
                    CalendarDatabase.updateCalendarEvent(schedule);

                } else {
                    schedule.isSync = 0;
                    CalendarDatabase.getInstance(ApplicationManager.appContext);
                    CalendarDatabase.updateCalendarEvent(schedule);
                    SynService.requestSync(ApplicationManager.appContext, -1, false);
                }
            }

            ReminderManager.getInstance(holder.context).scheduleAlarm(event.id, event.flag, event.lineType, event.subCatId);
            EventBus.getDefault().post(new EventSelection(event, position, isDone));
            EventStats.logEvent("weekView", isDone ? "doneClick" : "resumeClick");
        }

        if (holder.dateSelectListener != null)
        	holder.dateSelectListener.onDateClick(event.cycleType,event.cycleDay,event.cycleMonthDay);
    }
}
