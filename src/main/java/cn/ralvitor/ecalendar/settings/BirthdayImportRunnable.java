/*
 * Imports the birthdays the user ticked on a worker thread and reports progress through the
 * activity's handler. The handler gets message 6 before any work starts. Each key of the adapter's
 * selection map is then used as an index into the adapter's birthday list and passed to
 * saveBirthday. Message 2 follows, carrying in arg1 how many of those saves returned true.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class BirthdayImportRunnable implements Runnable {
    final ImportContactBirthdayActivity activity;

    BirthdayImportRunnable(ImportContactBirthdayActivity importActivity) {
        super();
        activity = importActivity;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(6);

        HashMap<Integer, Boolean> items = activity.adapter.getSelectedStates();

        ArrayList<BirthdayBean> birthdays = activity.adapter.getBirthdays();

        Iterator<Map.Entry<Integer, Boolean>> iter = items.entrySet().iterator();

        // Sets eventDao only if no earlier run has set it, so later imports reuse the same
        // instance.
        if (activity.eventDao == null) {
            activity.eventDao = CalendarDatabase.getInstance(activity.getApplicationContext());
        }

        int importedCount = 0;
        while (iter.hasNext()) {
            Map.Entry<Integer, Boolean> mEntry = iter.next();

            // Each key must be a valid position in birthdays, or get throws
            // IndexOutOfBoundsException and stops the loop.
            if (ImportContactBirthdayActivity.saveBirthday(activity, birthdays.get(mEntry.getKey())))
                importedCount++;

        }

        // For example, three keys with two successful saves send arg1 = 2.
        activity.handler.obtainMessage(2, importedCount, 0).sendToTarget();
    }
}
