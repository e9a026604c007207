/*
 * Main-thread handler for the system event detail screen, driven by message codes from the query
 * callback and the save runnable. Message 100 rebuilds taskData from eventData and refreshes the
 * views. Message -1 closes the screen, and 101 shows the delete-success toast and then closes it.
 * Other codes are ignored.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.calendar.CalendarEventHelper;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskData;

import im.ecloud.ecalendar.pro.R;

final class SystemDetailHandler extends Handler {
        final SystemDetailNewVisionActivity activity;

        SystemDetailHandler(SystemDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // A new TaskData is built for each 100 message, so values held in the previous
                    // taskData are replaced by eventData's.
                    activity.taskData = new TaskData(activity.context);
                    CalendarEventHelper.fillTaskFromEvent(activity.taskData, activity.eventData);
                    activity.refreshViews();
                    break;
                case -1:
                    activity.activity.finish();
                    break;
                case 101:
                    CalendarUtils.showToast(activity.context, R.string.delete_my_thread_success);
                    activity.activity.finish();
                    break;
                default:
                    break;
            }
        }
    }
