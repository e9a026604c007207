/*
 * Drives the main activity's sync interface from messages. Progress updates fill the progress bar.
 * The final result hides the bar, refreshes dependent data for result code "1000", shows a toast
 * for the outcome and reloads the month view. Message 2001 applies the tab offset sent by
 * DateSyncMessenger. Message 2000 posts a data-changed event and schedules a reminder alarm.
 */
package cn.ralvitor.ecalendar;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.MessageCenter;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.ecalendar.social.ContactGroupManager;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;
import cn.ralvitor.ecalendar.ui.month.MonthFragment;

import im.ecloud.ecalendar.pro.R;

/**
 * Handles sync progress (1001), sync results (1002), messages 2000 and 2001 on behalf of the main
 * activity.
 */
final class SyncMessageHandler extends Handler {
    final TimeMasterActivity activity;

    SyncMessageHandler(TimeMasterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1001: {
            activity.progressBar.setVisibility(View.VISIBLE);
            int percent;
            // The percentage is arg1 over arg2, and an arg2 of 0 counts as 100 to avoid dividing
            // by zero. For example, arg1 3 and arg2 8 give 300 / 8 = 37 with integer division.
            if (msg.arg2 == 0) {
                percent = 100;
            } else {
                percent = msg.arg1 * 100 / msg.arg2;
            }
            activity.progressBar.setProgress(percent);
            break;
        }

        case 1002: {
            // Failed sync items are resent for every result code, before the result is examined.
            TaskHelper.resendFailedSync(activity.getApplicationContext());
            activity.progressBar.setVisibility(View.INVISIBLE);
            Bundle data = msg.getData();
            // The bundle must carry resultCode; the comparisons below call equals on it.
            String resultCode = data.getString("resultCode");
            String syncResult = "";

            if (resultCode.equals("1000")) {
                // A positive "fail" count only changes the toast text; the follow-up steps below
                // still run.
                if (data.getInt("fail") <= 0) {
                    syncResult = activity.getString(R.string.syn_success);
                } else {
                    syncResult = activity.getResources().getString(R.string.syn_fail);
                }
                // The last sync time is recorded only on this branch.
                SyncPreferences.getInstance(activity.getApplicationContext())
                        .setLastSyncTime(System.currentTimeMillis());
                MessageCenter.getInstance().loadMoreMessages(activity.getApplicationContext());
                CalendarPrefs.getInstance(activity.context).setMySecretaryCache(null);
                // Local contact groups are deleted and then fetched again; the adapter ignores the
                // fetch result.
                ContactGroupDao.deleteAllGroups(
                        DatabaseHelper.getInstance(
                                activity.getApplicationContext())
                                .getDatabase());
                ContactGroupManager.getInstance().fetchGroups(activity.getApplicationContext(),
                        new SyncCallbackAdapter(this));
                activity.sendBroadcast(new Intent(
                        "im.ecloud.ecalendar.pro_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA"));
            } else if (resultCode.equals("2001")) {
                syncResult = activity.getResources().getString(R.string.syn_nonetwork);
            } else if (resultCode.equals("2002")) {
                syncResult = activity.getResources().getString(R.string.syn_readdataerror);
            } else if (resultCode.equals("2003")) {
                // Code "2003" leaves the text empty, so no toast is shown.
                syncResult = "";
            } else {
                syncResult = activity.getResources().getString(R.string.syn_fail);
            }
            if (!TextUtils.isEmpty(syncResult)) {
                Activity topActivity = ApplicationManager.getInstance()
                        .getTopActivity();
                // The toast is suppressed while TaskDetailNewVisionActivity is on top.
                if (!(topActivity instanceof TaskDetailNewVisionActivity)) {
                    CalendarUtils.showToast(activity.getApplicationContext(), syncResult);
                }
            }
            // monthFragment may still be null; when it exists it reloads after every result code.
            if (activity.monthFragment != null) {
                activity.monthFragment.onLazyLoad();
            }
            break;
        }

        case 2001:
            // arg1 is -1, 0 or 1 as computed by DateSyncMessenger.
            activity.setTabIndexOffset(msg.arg1);
            break;

        case 2000:
            EventBus.getDefault().post(new DataChangedEvent(8));
            ReminderManager.getInstance(activity).scheduleAlarm(-1, 5, 2, 999);
            break;

        default:
            break;
        }
    }
}
