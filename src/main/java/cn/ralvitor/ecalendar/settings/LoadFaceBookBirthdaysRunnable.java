/*
 * Background task that saves each birthday chosen in the import adapter and reports the total to
 * the activity's handler. It first posts message 6 to show the loading dialog, then walks the
 * adapter's selection map, and finally posts message 2 with the count, which clears the selection,
 * shows a toast and closes the screen.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class LoadFaceBookBirthdaysRunnable implements Runnable {
    final ImportFaceBookBirthdayActivity activity;

    LoadFaceBookBirthdaysRunnable(ImportFaceBookBirthdayActivity importFaceBookBirthdayActivity) {
        this.activity = importFaceBookBirthdayActivity;
    }

    @Override
    public final void run() {
        this.activity.handler.sendEmptyMessage(6);
        // Every key in the selection map is imported; the Boolean value stored for the key is not
        // read.
        Iterator it = this.activity.adapter.getSelectionMap().entrySet().iterator();
        BirthdayBean birthdayBean;
        ArrayList birthdays = this.activity.adapter.getBirthdays();
        if (this.activity.eventDbManager == null) {
            // The database instance is created on first use and kept on the activity.
            this.activity.eventDbManager = CalendarDatabase.getInstance(this.activity.getApplicationContext());
        }
        // Reset before the loop so ids from an earlier run are not carried over.
        this.activity.inviteIds = "";
        int count = 0;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            ImportFaceBookBirthdayActivity importFaceBookBirthdayActivity = this.activity;
            StringBuilder stringBuilder = new StringBuilder();
            ImportFaceBookBirthdayActivity importFaceBookBirthdayActivity2 = this.activity;
            stringBuilder.append(importFaceBookBirthdayActivity.inviteIds);
            // Appends each chosen entry's facebook_id plus a comma, so ids a and b give "a,b,"
            // with a trailing comma.
            stringBuilder.append(((BirthdayBean) birthdays.get(((Integer) entry.getKey()).intValue())).facebook_id);
            stringBuilder.append(",");
            importFaceBookBirthdayActivity2.inviteIds = stringBuilder.toString();
            birthdayBean = (BirthdayBean) birthdays.get(((Integer) entry.getKey()).intValue());
            ImportFaceBookBirthdayActivity.saveBirthday(this.activity, birthdayBean);
            count++;
        }
        // arg1 holds the number of saved entries, for example 3 when three rows were in the map.
        this.activity.handler.obtainMessage(2, count, 0).sendToTarget();
    }
}
