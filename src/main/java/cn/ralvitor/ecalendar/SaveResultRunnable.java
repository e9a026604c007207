/*
 * Runs on the handler's thread after LoadPageThread parses a page. It hides the progress bar and
 * shows a dialog whose message depends on whether an event was parsed. For a parsed event it also
 * requests a sync and schedules its reminder.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import im.ecloud.ecalendar.pro.R;

/** Shows a success/failure dialog after saving a parsed calendar event. */
final class SaveResultRunnable implements Runnable {
    final CalendarEvent bean;
    final LoadPageThread loader;

    SaveResultRunnable(LoadPageThread loader, CalendarEvent bean) {
        this.loader = loader;
        this.bean = bean;
    }

    @Override
    public final void run() {
        this.loader.activity.progressbar.setVisibility(4);
        CustomDialog dialog = new CustomDialog(this.loader.activity);
        dialog.setTitle(R.string.notice);
        String message = this.bean != null ? "保存成功" : "保存失败";
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.btn_ok, null);
        dialog.show();
        // A null event means nothing was saved, so there is nothing to sync or schedule; the alarm
        // uses the event's id, flag, lineType and subCatId.
        if(this.bean != null) {
            SynService.requestSync(this.loader.activity, this.bean.id, false);
            ReminderManager.getInstance(this.loader.activity).scheduleAlarm(this.bean.id, this.bean.flag, this.bean.lineType, this.bean.subCatId);
        }
    }
}
