/*
 * Reads one page of contact groups from the local database into GroupListActivity.loadedGroups and
 * updates the activity's next page number and its flag for more pages. It then posts 1001 for a
 * refresh load, or 1002 carrying the page number otherwise, for GroupListHandler to apply.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.common.contact.ContactGroupUtil;
import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;

final class LoadGroupsTask implements Runnable {
	final GroupListActivity activity;
	final int page;
	final boolean refresh;

	LoadGroupsTask(GroupListActivity activity, int page, boolean refresh) {
		this.activity = activity;
		this.page = page;
		this.refresh = refresh;
	}

	@Override
	public final void run() {
		SQLiteDatabase db = DatabaseHelper.getInstance(activity.context)
				.getWritableDatabase();
		Cursor cursor = ContactGroupDao.queryGroupPage(db, page);
		// On a null cursor nothing is added and page and enabled keep their values, but the
		// message is still sent.
		if (cursor != null) {
			int count = cursor.getCount();
			if (cursor.moveToFirst()) {
				do {
					ContactGroupBean group = new ContactGroupBean();
					ContactGroupUtil.loadGroupFromCursor(group, cursor, activity.context);
					activity.loadedGroups.add(group);
				} while (cursor.moveToNext());
			}
			// Moves past the page just read: reading page 2 leaves page at 3 whatever the row
			// count.
			activity.page = page + 1;
			// a full page of 20 means more groups may follow
			if (count < 20) {
				activity.enabled = false;
			} else {
				activity.enabled = true;
			}
			cursor.close();
		}

		if (refresh) {
			Message msg1 = activity.handler
					.obtainMessage(1001);
			activity.handler.sendMessage(msg1);
		} else {
			Message msg2 = activity.handler.obtainMessage(
					1002,
					Integer.valueOf(page));
			activity.handler.sendMessage(msg2);
		}
	}
}
