/*
 * Completes a change to a system event. It drops cached calendar data, posts a change event to
 * EventBus listeners, clears the changed flag and asks the handler to toast and close.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;

final class SystemDetailSaveRunnable implements Runnable {
        final SystemDetailNewVisionActivity activity;

        SystemDetailSaveRunnable(SystemDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Clears the cached calendar data and posts a DataChangedEvent(9) through EventBus.getDefault()
            // before closing.
            CalendarDataCache.clearCache();
            EventBus.getDefault().post(new DataChangedEvent(9));
            // dataChanged is cleared before 101 is sent, so the close that follows sees no pending
            // changes.
            activity.dataChanged = false;
            activity.handler.sendEmptyMessage(101);
        }
    }
