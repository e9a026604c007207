package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.DuociDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeAddActivity;
import cn.ralvitor.ecalendar.tools.task.BirthdayDialog;
import cn.ralvitor.ecalendar.tools.task.activity.SystemDetailNewVisionActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskReminderManager;
import cn.ralvitor.ecalendar.tools.todo.AddEditTodoActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.FourButtonDialog;

import im.ecloud.ecalendar.pro.R;

/**
 * Calendar事件操作
 */
public final class EventActionHandler {
    /**
     * Package-private so DeleteClickListener can use it as the context for the database, alarms,
     * sync and invites.
     */
    Activity activity;
    /**
     * Created in the constructor and, in this class, only cancelled, once confirmDelete has
     * started the delete or shown its dialog.
     */
    private FourButtonDialog loadingDialog;

    public EventActionHandler(Activity a) {
        loadingDialog = new FourButtonDialog(a);
        activity = a;
    }

    // 项目被点击
    public final void onItemClick(CalendarEvent r) {
        // itemType 2 and 3 and disabled items ignore clicks. itemType 10 opens the weather screen
        // instead of the item.
        if (r.itemType == 3 || r.clickDisabled || r.itemType == 2) {
            return;
        }
        if (r.itemType == 10) {
            Intent intent = new Intent(activity, WeatherMainActivity.class);
            activity.startActivity(intent);
        } else {
            openItem(r);
        }
    }

    // 删除按钮被点击
    public final void confirmDelete(CalendarEvent r, ItemActionListener l, String tag) {
        // System-calendar tasks skip the confirmation dialog and go straight to
        // TaskReminderManager. The cast requires such an event to be a ScheduleEvent, or a
        // ClassCastException is thrown.
        if (r.lineType == 3 && r.isSysCalendar) {
            ScheduleEvent sd = (ScheduleEvent) r;
            TaskReminderManager tm = new TaskReminderManager(activity);
            // PostDeleteTask is the Runnable handed over to run once the system-calendar delete is
            // done.
            tm.deleteEvent(sd.systemCalendar, new PostDeleteTask(this, l, r));
            loadingDialog.cancel();
        } else {
            CustomDialog dialog = new CustomDialog(activity);
            dialog.setTitle(R.string.notice);
            // Nothing is deleted until the user taps this button; the cancel button passes null,
            // so it only dismisses the dialog.
            dialog.setPositiveButton(activity.getString(R.string.delete), new DeleteClickListener(
                    this, r, tag, l));
            dialog.setMessage(activity.getResources().getString(R.string.isDel));
            dialog.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), null);
            dialog.show();
            loadingDialog.cancel();
        }
    }

    // 打开项目
    public final void openItem(CalendarEvent r) {

        // A line type with no case here opens nothing.
        switch (r.lineType) {
            case 1: // 打开日记
                openNote(r);
                break;
            // Line types 2 and 5 share this branch. subCatId 5001 and 5017 open their own screens
            // first, then any remaining type-2 item or subCatId 1003 shows the birthday dialog.
            // Other type-5 items open nothing.
            case 2:
            case 5:
                if (r.subCatId == 5001) {
                    NoticeAddActivity.start(activity, r.id, r.subCatId, r.catId);
                } else if (r.subCatId == 5017) {
                    DuociDetailActivity.start(activity, r.id, r.subCatId, r.catId);
                } else if (r.lineType == 2
                        || r.subCatId == 1003) {
                    new BirthdayDialog(activity).showDetail(r.id);
                }
                break;
            case 3:
                openTask(r);
                break;
            case 4:
                Intent intent = new Intent(activity, AddEditTodoActivity.class);
                intent.putExtra("id", r.id);
                intent.putExtra("sub_catid", r.subCatId);
                intent.putExtra("catId", r.catId);
                activity.startActivity(intent);
                break;
            // Line type 8 holds shared items: 8001 opens as a task, 8002 as a note, and any other
            // subCatId opens nothing.
            case 8:
                if (r.subCatId == 8001) {
                    openTask(r);
                } else if (r.subCatId == 8002) {
                    openNote(r);
                }
                break;
        }
    }

    private void openNote(CalendarEvent r) {
        // Every note and every 8002 item reaching here must be a WeatherEvent, or the cast throws
        // ClassCastException.
        WeatherEvent wr = (WeatherEvent) r;
        // When hasWeather is set, humidity is passed as the single image path to the viewer,
        // starting at position 0. Otherwise the note detail screen opens by id and category.
        if (wr.hasWeather) {
            Intent intent = new Intent(activity, ImageViewer.class);
            intent.putExtra("pic_paths", new String[]{wr.humidity});
            intent.putExtra("position", 0);
            intent.putExtra("isAddNoteActivity", false);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, NoteBookDetailActivity.class);
            intent.putExtra("noteId", r.id);
            intent.putExtra("catid", r.catId);
            activity.startActivity(intent);
        }
    }

    private void openTask(CalendarEvent r) {
        // Unlike openNote, an event that isn't a ScheduleEvent is accepted here and goes to the
        // normal task screen.
        ScheduleEvent sd = r instanceof ScheduleEvent ? (ScheduleEvent) r : null;
        if (r.isSysCalendar && sd != null) {
            Intent intent = new Intent(activity, SystemDetailNewVisionActivity.class);
            // The system calendar object is stored in the shared AppConfig field as well as copied
            // field by field into the extras.
            AppConfig.systemCalendar = sd.systemCalendar;
            intent.putExtra("startMillis", sd.systemCalendar.startMillis);
            intent.putExtra("id", sd.systemCalendar.id);
            intent.putExtra("endMillis", sd.systemCalendar.endMillis);
            intent.putExtra("dtStart", sd.systemCalendar.dtStart);
            intent.putExtra("hasAlarm", sd.systemCalendar.hasAlarm);
            intent.putExtra("calendarId", sd.systemCalendar.calendarId);
            activity.startActivity(intent);
        } else {
            TaskDetailNewVisionActivity
                    .startWithDate(activity, r.id, r.cycleType, r.cycleDay, r.cycleMonthDay);
        }
    }
}
