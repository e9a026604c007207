/*
 * Loads one event row by id into the add fragment's notice on a background thread, refills
 * timeList from the JSON in its data column, and posts message 1 so the fragment's handler fills
 * the title and list. The cursor is closed in finally. Message 1 goes out even if no row is found
 * or the times fail to parse.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载提醒数据线程
 */
final class NoticeLoaderThread extends Thread {

	final DuociAddFragment owner;
	final int noticeId;

	NoticeLoaderThread(DuociAddFragment owner, int noticeId) {
		this.owner = owner;
		this.noticeId = noticeId;
	}

	@Override
	public final void run() {
		Cursor cursor = null;
		CalendarDatabase.getInstance(owner.context);
		cursor = CalendarDatabase.queryEventById(noticeId);
		try {
		if (cursor != null && cursor.moveToFirst()) {
			// Columns are read by index, so this order has to match the query's column layout.
			owner.notice.id = cursor.getInt(0);
			owner.notice.serverId = cursor.getString(1);
			owner.notice.flag = cursor.getInt(2);
			owner.notice.isSync = cursor.getInt(3);
			owner.notice.txTime = cursor.getLong(4);
			owner.notice.lineType = cursor.getInt(5);
			// Non-greedy tag stripping, e.g. "<i>Run</i>" becomes "Run".
			owner.notice.title = cursor.getString(6).replaceAll("<.*?>", "");
			owner.notice.note = cursor.getString(7);
			owner.notice.catId = cursor.getInt(8);
			owner.notice.isRing = cursor.getInt(9);
			owner.notice.ring = cursor.getString(10);
			owner.notice.isNormal = cursor.getInt(11);
			owner.notice.startYear = cursor.getInt(12);
			owner.notice.startMonth = cursor.getInt(13);
			owner.notice.startDate = cursor.getInt(14);
			owner.notice.startHour = cursor.getInt(15);
			owner.notice.startMinute = cursor.getInt(16);
			owner.notice.endYear = cursor.getInt(17);
			owner.notice.endMonth = cursor.getInt(18);
			owner.notice.endDate = cursor.getInt(19);
			owner.notice.endHour = cursor.getInt(20);
			owner.notice.endMinute = cursor.getInt(21);
			owner.notice.advance = cursor.getLong(22);
			owner.notice.cycle = cursor.getInt(23);
			owner.notice.cycleWeek = cursor.getInt(24);
			owner.notice.data = cursor.getString(25);// 多次提醒的时间列表
			owner.notice.otherData = cursor.getString(26);
			owner.notice.time = cursor.getLong(27);
			owner.notice.subCatId = cursor.getInt(28);
			owner.notice.formatVersionCode = cursor.getInt(29);
			// A subCatId of 0 moves catId into subCatId and sets catId to -1.
			if (owner.notice.subCatId == 0) {
				owner.notice.subCatId = owner.notice.catId;
				owner.notice.catId = -1;
			}
			// 解析 data 中以逗号分隔的 "times"
			try {
				// data must be a JSON object whose "times" value is comma separated integers, e.g.
				// {"times":"480,720"} gives [480, 720]. The list is cleared only after the JSON
				// parses, and a bad number partway through leaves a partial list.
				JSONObject json = new JSONObject(owner.notice.data);
				owner.timeList.clear();
				String[] times = json.getString("times").split(",");
				for (String time : times) {
					owner.timeList.add(Integer.valueOf(Integer.parseInt(time)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		owner.handler.sendEmptyMessage(1);
	}

}
