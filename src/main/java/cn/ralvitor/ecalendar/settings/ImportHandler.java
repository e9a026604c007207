/*
 * Runs on the import activity's thread and is the single place where background tasks and the
 * adapter change the import screen. Worker code posts message codes: 5 and 6 open the progress
 * dialog, 0 delivers the loaded list, 2, 3, 4, 7, 8 and 9 close or follow up on import work, 2000
 * schedules one reminder alarm, and 2001 and 2002 come from the adapter to redraw the select-all
 * image. The handler reads and writes the activity's progressDialog, adapter, listView and
 * bottomLayout fields directly. Cases 8 and 9 call progressDialog without a null check, so they
 * rely on case 5 or 6 having created the dialog first.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.bean.PeopleReminder;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;

import com.growingio.android.sdk.agent.VdsAgent;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class ImportHandler extends Handler {
    final ImportFaceBookBirthdayActivity activity;

    ImportHandler(ImportFaceBookBirthdayActivity importFaceBookBirthdayActivity) {
        this.activity = importFaceBookBirthdayActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Closes the progress dialog only if it exists and is showing.
                if (!(this.activity.progressDialog == null || !this.activity.progressDialog.isShowing())) {
                    this.activity.progressDialog.cancel();
                }
                // msg.obj must be a list of birthday beans; the first non-empty delivery creates
                // the adapter, and later ones replace its data.
                ArrayList arrayList = (ArrayList) msg.obj;
                if (arrayList.size() > 0) {
                    // 0 is View.VISIBLE and 8 is View.GONE; a non-empty list shows the list and
                    // bottom bar and hides the empty view.
                    this.activity.listView.setVisibility(0);
                    this.activity.bottomLayout.setVisibility(0);
                    if (this.activity.adapter == null) {
                        this.activity.adapter = new BirthdayImportAdapter(this.activity, arrayList);
                        this.activity.listView.setAdapter(this.activity.adapter);
                    } else {
                        this.activity.adapter.setBirthdays(arrayList);
                        this.activity.adapter.notifyDataSetChanged();
                    }
                    this.activity.findViewById(R.id.empty_view).setVisibility(8);
                    return;
                }
                // An empty list hides the list and bottom bar and shows the empty view instead.
                this.activity.listView.setVisibility(8);
                this.activity.bottomLayout.setVisibility(8);
                this.activity.findViewById(R.id.empty_view).setVisibility(0);
                return;
            // Posted when the import loop finishes; arg1 carries the number of imported entries
            // and fills the import_items text.
            case 2:
                if (!(this.activity.progressDialog == null || !this.activity.progressDialog.isShowing())) {
                    this.activity.progressDialog.cancel();
                }
                if (this.activity.adapter != null) {
                    this.activity.adapter.clearSelection();
                }
                CalendarUtils.showToast((Context) this.activity, String.format(this.activity.getString(R.string.import_items), new Object[]{Integer.valueOf(msg.arg1)}));
                // Code 6 on the shared event bus tells other screens that birthday data changed
                // before this screen closes.
                EventBus.getDefault().post(new DataChangedEvent(6));
                this.activity.finish();
                return;
            case 3:
                if (!(this.activity.progressDialog == null || !this.activity.progressDialog.isShowing())) {
                    this.activity.progressDialog.cancel();
                }
                VdsAgent.showToast(Toast.makeText(this.activity, R.string.import_error, 0));
                return;
            case 4:
                if (!(this.activity.progressDialog == null || !this.activity.progressDialog.isShowing())) {
                    this.activity.progressDialog.cancel();
                }
                VdsAgent.showToast(Toast.makeText(this.activity, R.string.import_birthday_success, 0));
                EventBus.getDefault().post(new DataChangedEvent(6));
                // After a successful import, the static helper on the activity opens the invite
                // page.
                ImportFaceBookBirthdayActivity.showInvitePage(this.activity);
                return;
            case 8:
                // Case 8 calls progressDialog and adapter without null checks, so both must
                // already exist.
                this.activity.progressDialog.cancel();
                this.activity.adapter.clearSelection();
                VdsAgent.showToast(Toast.makeText(this.activity, R.string.failed_updating, 0));
                EventBus.getDefault().post(new DataChangedEvent(6));
                return;
            case 5:
                // The progress dialog is created once, made non-cancellable by outside touches,
                // and reused with a new message each time.
                if (this.activity.progressDialog == null) {
                    this.activity.progressDialog = new ProgressDialog(this.activity);
                    this.activity.progressDialog.setCanceledOnTouchOutside(false);
                }
                this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.readingBirthday));
                VdsAgent.showDialog(this.activity.progressDialog);
                return;
            case 6:
                if (this.activity.progressDialog == null) {
                    this.activity.progressDialog = new ProgressDialog(this.activity);
                    this.activity.progressDialog.setCanceledOnTouchOutside(false);
                }
                this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.loadingBirthday));
                VdsAgent.showDialog(this.activity.progressDialog);
                return;
            case 2000:
                // The reminder's id, flag, line type and sub-category are passed to
                // ReminderManager; a null payload is ignored.
                PeopleReminder peopleReminder = (PeopleReminder) msg.obj;
                if (peopleReminder != null) {
                    ReminderManager.getInstance(this.activity).scheduleAlarm(peopleReminder.id, peopleReminder.flag, peopleReminder.lineType, peopleReminder.subCatId);
                    return;
                }
                return;
            case 2001:
                this.activity.selectAllImage.setBackgroundResource(R.drawable.todo_false);
                return;
            case 2002:
                this.activity.selectAllImage.setBackgroundResource(R.drawable.todo_true);
                return;
            // On an authorization failure, all WebView cookies are cleared after creating the
            // CookieSyncManager instance.
            case 7:
                if (!(this.activity.progressDialog == null || !this.activity.progressDialog.isShowing())) {
                    this.activity.progressDialog.cancel();
                }
                VdsAgent.showToast(Toast.makeText(this.activity, "Facebook OAuth failed", 0));
                CookieSyncManager.createInstance(this.activity.getApplicationContext());
                CookieManager.getInstance().removeAllCookie();
                return;
            case 9:
                this.activity.progressDialog.cancel();
                VdsAgent.showToast(Toast.makeText(this.activity, R.string.failed_updating, 0));
                return;
            default:
                return;
        }
    }
}
