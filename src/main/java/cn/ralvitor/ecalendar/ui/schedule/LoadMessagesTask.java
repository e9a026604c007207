/*
 * Background job that reads one page of message records for the current user from CalendarDatabase
 * and turns each row into a MessageData appended to the activity's messageBuffer. It then stores
 * the page number and a more-pages flag on the activity. Finally it signals the activity's handler
 * with what 1 and the page number. It runs on NewMessageActivity's executor, so the buffer and
 * paging fields are written off the UI thread.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.database.Cursor;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

final class LoadMessagesTask implements Runnable {
    final NewMessageActivity activity;
    final int page;

    LoadMessagesTask(NewMessageActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void run() {
        String userId = SyncPreferences.getInstance(activity.getApplicationContext()).getUserId();
        CalendarDatabase.getInstance(this.activity.getApplicationContext());
        Cursor cursor = CalendarDatabase.queryMessageRecords(this.page, userId);
        // A null cursor leaves the buffer, pageIndex and hasMore untouched, but the handler is
        // still messaged below.
        if (cursor != null) {
            int count = cursor.getCount();
            if (cursor.moveToFirst()) {
                do {
                    MessageCollectResponseBean.MessageData data = new MessageCollectResponseBean.MessageData();
                    data.contentId = cursor.getString(cursor.getColumnIndex("contentId"));
                    data.type = cursor.getInt(cursor.getColumnIndex("type"));
                    data.title = cursor.getString(cursor.getColumnIndex("title"));
                    data.content = cursor.getString(cursor.getColumnIndex("content"));
                    data.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                    data.creatorUid = cursor.getLong(cursor.getColumnIndex("creatorUid"));
                    data.uid = cursor.getLong(cursor.getColumnIndex("uid"));
                    data.name = cursor.getString(cursor.getColumnIndex("name"));
                    data.phone = cursor.getString(cursor.getColumnIndex("phone"));
                    data.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                    this.activity.messageBuffer.add(data);
                } while (cursor.moveToNext());
            }
            this.activity.pageIndex = this.page;
            // A page of 20 or more rows marks that more may follow: 20 rows gives true, 7 gives
            // false.
            this.activity.hasMore = count >= 20;
            cursor.close();
        }
        // This is sent after every query, whether or not rows came back, so the handler hears
        // about each load's completion.
        Message message = this.activity.handler.obtainMessage(1, Integer.valueOf(this.page));
        this.activity.handler.sendMessage(message);
    }
}
