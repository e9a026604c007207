package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.holder.LayoutBounds;

final class SystemDetailSaveRunnable implements Runnable {
        final SystemDetailNewVisionActivity activity;

        SystemDetailSaveRunnable(SystemDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Clears the cached calendar data and posts a LayoutBounds(9) through a.a.a.c_2.a()
            // before closing.
            CalendarDataCache.clearCache();
            a.a.a.c_2.a().d(new LayoutBounds(9));
            activity.dataChanged = false;
            // dataChanged is cleared before 101 is sent; the handler then shows a toast and closes
            // the screen.
            activity.handler.sendEmptyMessage(101);
        }
    }
