/*
 * On a background thread, reads one event by id from CalendarDatabase and copies its columns by
 * position (0 to 29) into NoticeAddActivity's notice. The column order from queryEventById must
 * therefore match these indices.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

final class LoadNoticeThread extends Thread {
    final int id;
    final NoticeAddActivity activity;

    LoadNoticeThread(NoticeAddActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final void run() {
        // Called for its effect before the static query, as the save path also does.
        CalendarDatabase.getInstance(this.activity.context);
        Cursor cursor = CalendarDatabase.queryEventById(this.id);
        // With no matching row, notice is left as it was; the cursor is still closed below.
        if (cursor != null && cursor.moveToFirst()) {
            activity.notice.id = cursor.getInt(0);
            activity.notice.serverId = cursor.getString(1);
            activity.notice.flag = cursor.getInt(2);
            activity.notice.isSync = cursor.getInt(3);
            activity.notice.txTime = cursor.getLong(4);
            activity.notice.lineType = cursor.getInt(5);
            // The non-greedy pattern removes anything shaped like a tag; for example, "<b>Tea</b>"
            // becomes "Tea".
            activity.notice.title = cursor.getString(6).replaceAll("<.*?>", "");
            activity.notice.note = cursor.getString(7);
            activity.notice.catId = cursor.getInt(8);
            activity.notice.isRing = cursor.getInt(9);
            activity.notice.ring = cursor.getString(10);
            activity.notice.isNormal = cursor.getInt(11);
            activity.notice.startYear = cursor.getInt(12);
            activity.notice.startMonth = cursor.getInt(13);
            activity.notice.startDate = cursor.getInt(14);
            activity.notice.startHour = cursor.getInt(15);
            activity.notice.startMinute = cursor.getInt(16);
            activity.notice.endYear = cursor.getInt(17);
            activity.notice.endMonth = cursor.getInt(18);
            activity.notice.endDate = cursor.getInt(19);
            activity.notice.endHour = cursor.getInt(20);
            activity.notice.endMinute = cursor.getInt(21);
            activity.notice.advance = cursor.getLong(22);
            activity.notice.cycle = cursor.getInt(23);
            activity.notice.cycleWeek = cursor.getInt(24);
            activity.notice.data = cursor.getString(25);
            activity.notice.otherData = cursor.getString(26);
            activity.notice.time = cursor.getLong(27);
            activity.notice.subCatId = cursor.getInt(28);
            activity.notice.formatVersionCode = cursor.getInt(29);
            // For example, catId 12 with subCatId 0 becomes subCatId 12 and catId -1.
            if (activity.notice.subCatId == 0) {
                // 未设置子分类时，把分类移到子分类
                activity.notice.subCatId = activity.notice.catId;
                activity.notice.catId = -1;
            }
        }
        // The close sits outside the row check, so an empty cursor is closed as well.
        if (cursor != null) {
            cursor.close();
        }
    }
}
