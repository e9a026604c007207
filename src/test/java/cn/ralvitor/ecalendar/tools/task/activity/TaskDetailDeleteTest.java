package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.ui.timepicker.CycleChooseDialog;

import im.ecloud.ecalendar.pro.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The task detail opens a stored task, every header row scrolls into view; its owner deletes
 * it and the row goes.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailDeleteTest {
    @Test
    public void ownerDeletesUnsyncedTask() {
        TaskDetailNewVisionActivity activity = openStoredTask("");
        int id = activity.taskBean.id;
        assertEquals("Review", activity.taskBean.title);
        TaskDetailNewVisionActivity.deleteTask(activity);

        Cursor cursor = CalendarDatabase.queryActiveEventById(id);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    /** At full scroll the header's last row (Repeat) shows above the comment bar. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lastRowScrollsAboveTheCommentBar() {
        ScheduleEvent task = placed("Main Street 1", 116.4, 39.9);
        task.title = "Review the quarterly plan with the whole team and write down every open question for the next meeting";
        task.cycle = 1;
        TaskDetailNewVisionActivity activity = open(task);
        ScrollView header = (ScrollView) activity.findViewById(R.id.top_scrollView);
        header.fullScroll(View.FOCUS_DOWN);
        ShadowLooper.idleMainLooper();
        int[] repeat = new int[2];
        int[] commentBar = new int[2];
        View repeatRow = activity.findViewById(R.id.rl_repeat);
        repeatRow.getLocationInWindow(repeat);
        activity.findViewById(R.id.et_comment).getLocationInWindow(commentBar);
        assertTrue(repeat[1] + repeatRow.getHeight() <= commentBar[1]);
    }

    /** A typed place shows its text; a located place shows its address above its picture. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void placeShowsItsText() {
        TaskDetailNewVisionActivity typed = open(placed("Main Street 1", -2147483648d, -2147483648d));
        TextView typedText = (TextView) typed.findViewById(R.id.tv_simple_address);
        assertTrue(typedText.isShown());
        assertEquals("Main Street 1", typedText.getText().toString());

        TaskDetailNewVisionActivity located = open(placed("Main Street 2", 116.4, 39.9));
        TextView address = (TextView) located.findViewById(R.id.tv_location);
        View picture = located.findViewById(R.id.iv_location_pic);
        assertTrue(address.isShown() && picture.isShown());
        assertEquals("Main Street 2", address.getText().toString());
        int[] addressAt = new int[2];
        int[] pictureAt = new int[2];
        address.getLocationInWindow(addressAt);
        picture.getLocationInWindow(pictureAt);
        assertTrue(addressAt[1] + address.getHeight() <= pictureAt[1]);
    }

    /** A daily repeat ending the day before a weekly task starts is refused; the task stays weekly on Monday. */
    @Test
    public void refusedStopDateKeepsTheRepeat() {
        ScheduleEvent task = placed("Main Street 1", -2147483648d, -2147483648d);
        task.startYear = task.year = 2026;
        task.startMonth = task.month = 3;
        task.startDate = task.date = 10;
        task.cycle = 3;
        task.cycleWeek = 0x40;
        TaskDetailNewVisionActivity activity = open(task);
        activity.findViewById(R.id.rl_repeat).performClick();
        CycleChooseDialog dialog = (CycleChooseDialog) ShadowDialog.getLatestDialog();
        dialog.setSelection(1, 1, 0, false, new int[]{2026, 3, 9});
        dialog.show();
        dialog.findViewById(R.id.iv_right).performClick();

        assertEquals(activity.getString(R.string.stop_repeat_time_error), ShadowToast.getTextOfLatestToast());
        assertEquals(3, activity.taskBean.cycle);
        assertEquals(0x40, activity.taskBean.cycleWeek);
    }

    /** On a repeating task, a cross-day range cancelled at the warning and then another one confirmed sets the second. */
    @Test
    public void confirmedCrossDayRangeIsTheLastPicked() {
        ScheduleEvent task = placed("Main Street 1", -2147483648d, -2147483648d);
        task.cycle = 1;
        TaskDetailNewVisionActivity activity = open(task);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AddTaskTest.pickCrossDayRange(activity.findViewById(R.id.rl_time_info), 5, R.id.button0);
        AddTaskTest.pickCrossDayRange(activity.findViewById(R.id.rl_time_info), 7, R.id.button1);
        assertEquals(7, activity.taskBean.date);
    }

    /** The task "Review" at the place given. */
    private static ScheduleEvent placed(String address, double x, double y) {
        ScheduleEvent task = new ScheduleEvent();
        task.title = "Review";
        task.address = address;
        task.mapX = x;
        task.mapY = y;
        return task;
    }

    /** Stores the task with its place in its data, and opens its detail. */
    private static TaskDetailNewVisionActivity open(ScheduleEvent task) {
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        task.data = task.toJsonString();
        return reopen((int) CalendarDatabase.insertCalendarEvent(task));
    }

    /** Opens the detail of the stored task with this id, as its list row does. */
    static TaskDetailNewVisionActivity reopen(int id) {
        return Robolectric.buildActivity(TaskDetailNewVisionActivity.class,
                TaskDetailNewVisionActivity.buildIntent(RuntimeEnvironment.getApplication(), id, 0, 0, 0)).setup().get();
    }

    /** Stores the task "Review" (lineType 8, subCatId 8001) with the server id given, and opens its detail. */
    static TaskDetailNewVisionActivity openStoredTask(String serverId) {
        return openStoredTask(serverId, new ScheduleEvent());
    }

    /** As openStoredTask(serverId), with the other fields of the task given. */
    static TaskDetailNewVisionActivity openStoredTask(String serverId, ScheduleEvent task) {
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        task.lineType = 8;
        task.subCatId = 8001;
        task.title = "Review";
        task.serverId = serverId;
        int id = (int) CalendarDatabase.insertCalendarEvent(task);
        return Robolectric.buildActivity(TaskDetailNewVisionActivity.class,
                TaskDetailNewVisionActivity.buildIntent(RuntimeEnvironment.getApplication(), id, 2026, 3, 10)).setup().get();
    }
}
