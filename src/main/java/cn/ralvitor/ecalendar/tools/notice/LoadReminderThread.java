/*
 * Loads one event by id on a background thread into AlarmSettingFragment's alarm, using the same
 * positional column mapping as LoadNoticeThread. It then derives the repeat-day array from
 * cycleWeek, passes the data column to parseAlarmData, and works out a shortened ring file name.
 * At the end it sends message 1 to the fragment's handler, whose case in UpdateHandler reads
 * repeatDays, ringTitle and the alarm fields set here.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.AlarmSetting;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.io.File;

final class LoadReminderThread extends Thread {
    final int id;
    final AlarmSettingFragment activity;

    LoadReminderThread(AlarmSettingFragment activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final void run() {
        CalendarDatabase.getInstance(this.activity.context);
        Cursor cursor = CalendarDatabase.queryEventById(this.id);
        if (cursor != null && cursor.moveToFirst()) {
            activity.alarm.id = cursor.getInt(0);
            activity.alarm.serverId = cursor.getString(1);
            activity.alarm.flag = cursor.getInt(2);
            activity.alarm.isSync = cursor.getInt(3);
            activity.alarm.txTime = cursor.getLong(4);
            activity.alarm.lineType = cursor.getInt(5);
            activity.alarm.title = cursor.getString(6).replaceAll("<.*?>", "");
            activity.alarm.note = cursor.getString(7);
            activity.alarm.catId = cursor.getInt(8);
            activity.alarm.isRing = cursor.getInt(9);
            activity.alarm.ring = cursor.getString(10);
            activity.alarm.isNormal = cursor.getInt(11);
            activity.alarm.startYear = cursor.getInt(12);
            activity.alarm.startMonth = cursor.getInt(13);
            activity.alarm.startDate = cursor.getInt(14);
            activity.alarm.startHour = cursor.getInt(15);
            activity.alarm.startMinute = cursor.getInt(16);
            activity.alarm.endYear = cursor.getInt(17);
            activity.alarm.endMonth = cursor.getInt(18);
            activity.alarm.endDate = cursor.getInt(19);
            activity.alarm.endHour = cursor.getInt(20);
            activity.alarm.endMinute = cursor.getInt(21);
            activity.alarm.advance = cursor.getLong(22);
            activity.alarm.cycle = cursor.getInt(23);
            activity.alarm.cycleWeek = cursor.getInt(24);
            activity.alarm.data = cursor.getString(25);
            activity.alarm.otherData = cursor.getString(26);
            activity.alarm.time = cursor.getLong(27);
            activity.alarm.subCatId = cursor.getInt(28);
            activity.alarm.formatVersionCode = cursor.getInt(29);
            if (activity.alarm.subCatId == 0) {
                // 未设置子分类时，把分类移到子分类
                activity.alarm.subCatId = activity.alarm.catId;
                // For example, catId 12 with subCatId 0 becomes subCatId 12 and catId -1.
                activity.alarm.catId = -1;
            }
            // The cycleWeek integer becomes a seven-digit binary string before it is parsed into
            // the repeat-day array.
            String cycleWeek = AlarmSetting.toPaddedBinary(activity.alarm.cycleWeek);
            activity.alarm.parseAlarmData(activity.alarm.data);
            boolean[] days = CalendarUtils.parseCycleWeekBits(cycleWeek);
            activity.repeatDays = days;

            activity.ringPath = activity.alarm.ring;
            // A title is taken only when the file exists and the path is longer than one
            // character; otherwise ringTitle is not set here, and UpdateHandler then shows the
            // default ring text if it is empty.
            File file = new File(activity.ringPath);
            if (file.exists() && activity.ringPath.length() > 1) {
                // Keeps the part after the last slash; for example, "/a/b/ring.mp3" gives
                // "ring.mp3". Names longer than 15 characters are cut to 15 and followed by "..".
                int offset = activity.ringPath.lastIndexOf("/");
                activity.ringTitle = activity.ringPath.substring(offset + 1);

                if (activity.ringTitle.length() > 15) {
                    activity.ringTitle = activity.ringTitle.substring(0, 15) + "..";
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Sent after the cursor is closed, and whether or not a row was found, so the views are
        // always filled.
        activity.handler.sendEmptyMessage(1);
    }
}
