/*
 * Reads one event row by id on a worker thread into the detail activity's shared notice object. It
 * then parses the time list from data and computes the next time, and finally posts message 1 so
 * the handler refreshes the views. Message 1 is sent even when no row is found, so the refresh
 * then shows whatever the notice already held.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

/**
 * 加载详情内容线程
 */
final class LoadDetailRunnable implements Runnable {

	final DuociDetailActivity activity;
	final int noticeId;

	LoadDetailRunnable(DuociDetailActivity activity, int noticeId) {
		this.activity = activity;
		this.noticeId = noticeId;
	}

	@Override
	public final void run() {
		Cursor cursor = null;
		CalendarDatabase.getInstance(activity.context);
		cursor = CalendarDatabase.queryEventById(noticeId);
		if (cursor != null && cursor.moveToFirst()) {
			// Columns are read by position 0 to 29, so this order must match the query's column
			// order.
			activity.notice.id = cursor.getInt(0);
			activity.notice.serverId = cursor.getString(1);
			activity.notice.flag = cursor.getInt(2);
			activity.notice.isSync = cursor.getInt(3);
			activity.notice.txTime = cursor.getLong(4);
			activity.notice.lineType = cursor.getInt(5);
			// Tags are stripped from the title with a non-greedy match, e.g. "<b>Hi</b>" becomes
			// "Hi".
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
			activity.notice.data = cursor.getString(25);// 多次提醒的列表
			activity.notice.otherData = cursor.getString(26);
			activity.notice.time = cursor.getLong(27);
			activity.notice.subCatId = cursor.getInt(28);
			activity.notice.formatVersionCode = cursor.getInt(29);
			// When subCatId is 0, the category moves into subCatId and catId becomes -1, e.g.
			// catId 5 with subCatId 0 becomes subCatId 5 with catId -1.
			if (activity.notice.subCatId == 0) {
				activity.notice.subCatId = activity.notice.catId;
				activity.notice.catId = -1;
			}
			activity.parseTimes(activity.notice.data);
			activity.computeNextTime();
		}
		if (cursor != null) {
			cursor.close();
		}
		activity.handler.sendEmptyMessage(1);
	}

}
