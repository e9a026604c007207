/*
 * Runs UI work for the contact birthday import screen, chosen by msg.what and applied to fields of
 * the activity it holds. Codes 5 and 6 create and show a new progress dialog. Codes 0, 2, 3, 4, 9
 * and 4004 cancel it, so each of them expects an earlier 5 or 6 to have set progressDialog. Code 0
 * fills or creates the BirthdayAdapter, 2001 and 2002 from the adapter set the select-all icon,
 * and 2000 schedules a reminder alarm. Codes 2 and 4004 end the screen after clearing the
 * selection and posting a data-changed event.
 */
package cn.ralvitor.ecalendar.settings;

import de.greenrobot.event.EventBus;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.PeopleReminder;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;

import com.growingio.android.sdk.agent.VdsAgent;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class ImportBirthdayHandler extends Handler {
    final ImportContactBirthdayActivity activity;

    ImportBirthdayHandler(ImportContactBirthdayActivity importContactBirthdayActivity) {
        this.activity = importContactBirthdayActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.progressDialog.cancel();
                // The list arrives as msg.obj from ContactBirthdayLoader; a null or empty list
                // hides the list and bottom bar and shows the empty view (8 is GONE, 0 is
                // VISIBLE).
                ArrayList arrayList = (ArrayList) msg.obj;
                if (arrayList == null || arrayList.size() <= 0) {
                    this.activity.birthdayListView.setVisibility(8);
                    this.activity.bottomLayout.setVisibility(8);
                    this.activity.findViewById(R.id.empty_view).setVisibility(0);
                    return;
                }
                this.activity.birthdayListView.setVisibility(0);
                this.activity.bottomLayout.setVisibility(0);
                // An existing adapter gets the new list and keeps its selection maps; otherwise
                // one is created and attached to the list view.
                if (this.activity.adapter != null) {
                	this.activity.adapter.setBirthdays(arrayList);
                	this.activity.adapter.notifyDataSetChanged();
                } else {
                	this.activity.adapter = new BirthdayAdapter(this.activity, arrayList);
                	this.activity.birthdayListView.setAdapter(this.activity.adapter);
                }
                // Hidden again here because an earlier empty result may have shown it.
                this.activity.findViewById(R.id.empty_view).setVisibility(8);
                return;
            case 2:
                this.activity.progressDialog.cancel();
                if (this.activity.adapter != null) {
                    this.activity.adapter.clearSelection();
                }
                // arg1 carries the number of imported items, filled into the import_items format
                // string.
                CalendarUtils.showToast((Context) this.activity, String.format(this.activity.getString(R.string.import_items), new Object[]{Integer.valueOf(msg.arg1)}));
                EventBus.getDefault().post(new DataChangedEvent(6));
                this.activity.finish();
                return;
            case 3:
                this.activity.progressDialog.cancel();
                Toast makeText = Toast.makeText(this.activity, R.string.import_error, Toast.LENGTH_SHORT);
                // A Toast from makeText is always an instance of Toast, so the VdsAgent path shows
                // it.
                if (makeText instanceof Toast) {
                    VdsAgent.showToast(makeText);
                } else {
                    makeText.show();
                }
                return;
            case 4:
                // Cancels the progress dialog before the success toast.
                this.activity.progressDialog.cancel();
                Toast toast = Toast.makeText(this.activity, R.string.import_birthday_success, Toast.LENGTH_SHORT);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
                // Unlike case 2, success here leaves the screen open and the selection in place.
                EventBus.getDefault().post(new DataChangedEvent(6));
                return;
            case 5:
                // Each time, a new dialog replaces the reference; touches outside it do not close
                // it.
                this.activity.progressDialog = new ProgressDialog(this.activity);
                this.activity.progressDialog.setCanceledOnTouchOutside(false);
                this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.readingBirthday));
                ProgressDialog progressDialog = this.activity.progressDialog;
                if (progressDialog instanceof ProgressDialog) {
                    VdsAgent.showDialog(progressDialog);
                    return;
                } else {
                    progressDialog.show();
                    return;
                }
            case 6:
                // Same as case 5 except for the loadingBirthday message.
                this.activity.progressDialog = new ProgressDialog(this.activity);
                this.activity.progressDialog.setCanceledOnTouchOutside(false);
                this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.loadingBirthday));
                ProgressDialog progressDialog2 = this.activity.progressDialog;
                if (progressDialog2 instanceof ProgressDialog) {
                    VdsAgent.showDialog(progressDialog2);
                    return;
                } else {
                    progressDialog2.show();
                    return;
                }
            case 9:
                this.activity.progressDialog.cancel();
                Toast makeText2 = Toast.makeText(this.activity, R.string.failed_updating, Toast.LENGTH_SHORT);
                if (makeText2 instanceof Toast) {
                    VdsAgent.showToast(makeText2);
                    return;
                } else {
                    makeText2.show();
                    return;
                }
            case 2000:
                PeopleReminder peopleReminder = (PeopleReminder) msg.obj;
                // A null reminder is ignored; otherwise its id, flag, line type and sub-category
                // are passed on to schedule its alarm.
                if (peopleReminder != null) {
                    ReminderManager.getInstance(this.activity).scheduleAlarm(peopleReminder.id, peopleReminder.flag, peopleReminder.lineType, peopleReminder.subCatId);
                    return;
                }
                return;
            case 2001:
                // 2001 and 2002 come from BirthdayAdapter whenever its all-selected state is
                // recomputed.
                this.activity.selectAllImage.setBackgroundResource(R.drawable.todo_false);
                return;
            case 2002:
                this.activity.selectAllImage.setBackgroundResource(R.drawable.todo_true);
                return;
            case 4004:
                // Ends like case 2: selection cleared, DataChangedEvent(6) posted, screen closed.
                this.activity.progressDialog.cancel();
                if (this.activity.adapter != null) {
                    this.activity.adapter.clearSelection();
                }
                CalendarUtils.showToast(this.activity, R.string.errcode_unknown);
                EventBus.getDefault().post(new DataChangedEvent(6));
                this.activity.finish();
                return;
        }
    }
}
