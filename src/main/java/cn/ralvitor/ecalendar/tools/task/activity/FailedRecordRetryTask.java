/*
 * Resends, off the main thread, operations that were stored as failed in the calendar database.
 * Each row is read from the cursor and skipped unless its current_uid matches the signed-in user.
 * Matching rows are dispatched by operation name to a POST request built from their JSON params.
 * Only quit, extend_update and add_remark are handled, and rows with any other name are left
 * untouched. Each request gets a callback holding this task and the row id, and that callback
 * deletes the row or raises the cooperate-failed flag once the server answers.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.gson.ExtendUpdateResultBean;
import cn.ralvitor.ecalendar.bean.gson.InviteRespBean;
import cn.ralvitor.ecalendar.bean.gson.SendRemarkRespBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.RequestBuilder;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

import java.util.Hashtable;

final class FailedRecordRetryTask extends AsyncTask {
    /**
     * Context used for the database, the preferences and the request builder, and read back by the
     * retry callbacks through their owner field.
     */
    final Context context;

    FailedRecordRetryTask(Context context) {
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        SettingsManager.getInstance(context);
        SyncPreferences prefs = SyncPreferences.getInstance(context);
        // Id of the signed-in account. Rows recorded under another uid are only logged.
        String userId = prefs.getUserId();
        CalendarDatabase.getInstance(context);
        // resend stored operations that failed earlier, only for the user who made them
        Cursor cursor = CalendarDatabase.queryFailedOperations();
        // A null cursor or an empty result skips the loop. A non-null cursor is still closed
        // below.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String sid = cursor.getString(cursor.getColumnIndex("sid"));
                String dataId = cursor.getString(cursor.getColumnIndex("data_id"));
                cursor.getString(cursor.getColumnIndex("owner_uid"));
                String currentUid = cursor.getString(cursor.getColumnIndex("current_uid"));
                String operation = cursor.getString(cursor.getColumnIndex("operation"));
                String params = cursor.getString(cursor.getColumnIndex("params"));
                // The row id travels with the callback, so only this record is deleted when its
                // retry succeeds.
                int recordRowId = cursor.getInt(cursor.getColumnIndex("id"));
                if (userId.equals(currentUid)) {
                    if (operation.equals("quit")) {
                        // params holds the original request fields as JSON, which are turned back
                        // into form fields for the resend.
                        Hashtable<String, String> hashtable = TaskHelper.jsonToHashtable(params);
                        RequestBuilder.postRequest(context, "http://api.sync-host.example/api/v3/auth/quit?",
                                hashtable, InviteRespBean.class, new QuitRetryCallback(this, recordRowId), true);
                    } else if (operation.equals("extend_update")) {
                        Hashtable<String, String> hashtable = TaskHelper.jsonToHashtable(params);
                        RequestBuilder.postRequest(context, "http://api.sync-host.example/api/v3/auth/extend_update?",
                                hashtable, ExtendUpdateResultBean.class, new ExtendUpdateRetryCallback(this, recordRowId), true);
                    } else if (operation.equals("add_remark")) {
                        Hashtable<String, String> hashtable = TaskHelper.jsonToHashtable(params);
                        // A remark needs the server id of its event. When the stored sid is empty,
                        // it is looked up again from the local data id.
                        if (TextUtils.isEmpty(sid)) {
                            sid = TaskHelper.getEventTitleById(context, dataId);
                        }
                        if (!TextUtils.isEmpty(sid)) {
                            hashtable.put("activeId", sid);
                            RequestBuilder.postRequest(context, "http://api.sync-host.example/api/auth/remark/add?",
                                    hashtable, SendRemarkRespBean.class, new RemarkAddRetryCallback(this, recordRowId), true);
                        } else {
                            // Without a server id the remark is not sent, so the row stays stored
                            // and the cooperate-failed flag is raised.
                            AccountPrefs.getInstance(context).setHaveCooperateFailed(true);
                            MLog.e("当前记录还未同步，不能自动发评论");
                        }
                    }
                } else {
                    MLog.e("当前登录uid，不是产生这条失败记录的uid");
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // Nothing is returned. Results arrive later through the callbacks.
        return null;
    }
}
