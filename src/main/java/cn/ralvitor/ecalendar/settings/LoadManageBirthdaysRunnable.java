/*
 * Background task that reads birthday events from the database, optionally hides entries marked as
 * coming from Facebook, and posts the sorted list to the manage screen's handler. Each kept row
 * becomes a BirthdayBean with its date fields, birthday type, icon and next birthday computed from
 * the activity's current solar and lunar date fields. For cursors of 30 rows or more, an early
 * sorted copy of the first 10 kept entries is posted first so the list can appear sooner; the full
 * sorted list always follows in a second message 0. A null cursor still posts an empty list, which
 * makes the handler show the empty view.
 */
package cn.ralvitor.ecalendar.settings;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

final class LoadManageBirthdaysRunnable implements Runnable {
    final ManageBirthdayActivity activity;

    LoadManageBirthdaysRunnable(ManageBirthdayActivity manageBirthdayActivity) {
        this.activity = manageBirthdayActivity;
    }

    @Override
    public final void run() {
        ArrayList<BirthdayBean> birthdays = new ArrayList();
        // The returned instance is unused; the query that follows is a static call.
        CalendarDatabase.getInstance(this.activity.getApplicationContext());
        Cursor cursor = CalendarDatabase.queryEventsForCategory(-4);
        // When this setting is false, entries whose data JSON says they came from Facebook are
        // skipped.
        boolean isFaceBookShow = CalendarPrefs.getInstance(this.activity).isFacebookDataShow(1);
        if (cursor != null) {
            long time = System.currentTimeMillis();
            if (cursor.moveToFirst()) {
                do {
                    boolean isFromFaceBook = false;
                    String dataString = cursor.getString(cursor.getColumnIndex("data"));
                    try {
                        // The data column holds JSON; a parse failure leaves isFromFaceBook false,
                        // so the row is kept.
                        JSONObject json = new JSONObject(dataString);
                        if (json.has("from")) {
                            isFromFaceBook = json.opt("from").equals("FACEBOOK");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isFaceBookShow || !isFromFaceBook) {
                        BirthdayBean bean = new BirthdayBean();
                        // Reads fixed column positions, so these indexes must match the column
                        // order the query returns.
                        bean.id = cursor.getInt(0);
                        bean.sid = cursor.getString(1);
                        bean.name = cursor.getString(2);
                        bean.isNormal = cursor.getInt(6);
                        bean.year = cursor.getInt(7);
                        bean.month = cursor.getInt(8);
                        bean.date = cursor.getInt(9);
                        bean.hour = cursor.getInt(10);
                        bean.minute = cursor.getInt(11);
                        bean.second = cursor.getInt(12);
                        // Column 6 equal to 1 gives birthdayType 0; any other value gives 1.
                        bean.birthdayType = cursor.getInt(6) == 1 ? 0 : 1;
                        bean.getIconFromData(cursor.getString(19));
                        bean.getIconBitmap(this.activity.getApplicationContext());
                        // Computes the next occurrence from the activity's current solar and lunar
                        // date fields, which must be set before this task runs.
                        ManageBirthdayActivity.calculateNextBirthday(this.activity, bean, this.activity.year, this.activity.month, this.activity.day, this.activity.lunarYear, this.activity.lunarMonth, this.activity.lunarDay, this.activity.leapMonth);
                        birthdays.add(bean);
                        // Publish an early sorted copy of the first entries when the list is long.
                        if (birthdays.size() == 10 && cursor.getCount() >= 30) {
                            MLog.e("sql time" + (System.currentTimeMillis() - time));
                            // The Gson round trip gives new bean objects, so the posted early list
                            // is separate from birthdays, which this thread keeps adding to and
                            // later sorts. The size check fires once, when the tenth kept row is
                            // added; for example, a 40-row cursor posts 10 sorted entries and then
                            // the full list.
                            Gson gson = new Gson();
                            ArrayList<BirthdayBean> newList = new ArrayList();
                            for (int i = 0; i < birthdays.size(); i++) {
                                newList.add((BirthdayBean) gson.fromJson(gson.toJson(birthdays.get(i)), BirthdayBean.class));
                            }
                            Collections.sort(newList, new BirthdayDateComparator(this.activity));
                            this.activity.handler.obtainMessage(0, newList).sendToTarget();
                        }
                    }
                } while (cursor.moveToNext());
                MLog.e("sql time" + (System.currentTimeMillis() - time));
            }
            cursor.close();
        }
        // The final post replaces whatever the early message showed.
        Collections.sort(birthdays, new BirthdayDateComparator(this.activity));
        this.activity.handler.obtainMessage(0, birthdays).sendToTarget();
    }
}
