/*
 * Drives TimeMasterActivity under Robolectric through its bottom tabs, its "+" button, the month
 * grid, the agenda list, the sync-progress handler, the group-change broadcast and recreation.
 * Tasks are added through AddTaskActivity, whose saves reach the day lists asynchronously, so
 * those checks wait on ServerRule.await before asserting. Started activities are never launched by
 * Robolectric itself; tests read them from the shadow's queue and, where needed, build them from
 * that intent. The addTask, lists and monthPage helpers are shared by several tests.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.ui.adapter2.DayCell;
import cn.ralvitor.ecalendar.ui.adapter2.EventDayHolder;
import cn.ralvitor.ecalendar.ui.adapter2.MonthAdapter;
import cn.ralvitor.ecalendar.ui.adapter2.ScheduleAdapter;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeGesture;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeLayout;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeStatus;
import cn.ralvitor.ecalendar.ui.discover.DiscoverFragment;
import cn.ralvitor.ecalendar.ui.month.MyMonthView;
import cn.ralvitor.ecalendar.ui.schedule.ScheduleFragment;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.ServerRule;

/** The main screen: its tabs, "+", sync progress and the app's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class TimeMasterActivityTest {

    /**
     * Builds and resumes the screen, then idles the main looper once so that work posted during
     * creation, such as the initial tab setup, has run before the test touches it.
     */
    private static TimeMasterActivity open(Intent intent) {
        TimeMasterActivity activity = Robolectric.buildActivity(TimeMasterActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The calendar tab opens on the widget's date, and "+" adds a task on that date. */
    @Test
    public void addButtonOpensTaskEditorOnSelectedDate() {
        // The widget extras pick the date the calendar tab opens on and the date "+" uses.
        TimeMasterActivity activity = open(new Intent()
                .putExtra("yearFromWidget", 2024).putExtra("monthFromWidget", 3).putExtra("dateFromWidget", 5));
        assertTrue(activity.monthFragment.isVisible());

        // "+" starts AddTaskActivity; its intent carries the selected year, month and date under
        // "year", "month" and "date".
        activity.findViewById(R.id.bottom_add).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2024, started.getIntExtra("year", 0));
        assertEquals(3, started.getIntExtra("month", 0));
        assertEquals(5, started.getIntExtra("date", 0));
    }

    /** A tap near the right edge of a day in the month grid selects that day for "+". */
    @Test
    public void tapOnLastColumnSelectsThatDay() {
        // Opening on 5 March 2024 makes the March 2024 page part of the view tree.
        TimeMasterActivity activity = open(new Intent()
                .putExtra("yearFromWidget", 2024).putExtra("monthFromWidget", 3).putExtra("dateFromWidget", 5));
        // The page is picked by its date rather than its position, as other month pages may be in
        // the tree too.
        MyMonthView month = monthPage(activity.getWindow().getDecorView(), 2024, 3);
        // as the screen draws the page, which lays out its cells
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        // The cell list is taken to cover whole weeks, so dividing by 7 gives the row count; 35
        // cells give 5 rows.
        int rows = month.getDays().size() / 7;
        // With 5 rows and a height of 500 px, the tap y is 500 × 3 / 10 = 150, the middle of the
        // second row (100–200). The x of width − 3 lies in the seventh column.
        long now = SystemClock.uptimeMillis();
        // the last column of the second row, a few pixels in from the right edge
        month.onSingleTapUp(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                month.getWidth() - 3, month.getHeight() * 3f / (2 * rows), 0));
        // The tap's selection is handled through the main looper, so the looper must be idle
        // before "+" reads it.
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.bottom_add).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Row 1, column 6 in a 7-wide grid is index 7 + 6 = 13.
        assertEquals(month.getDays().get(13).day, started.getIntExtra("date", 0));
    }

    /**
     * Searches the tree depth first and returns the first MyMonthView whose cells belong to the
     * given year and month, or null.
     */
    private static MyMonthView monthPage(View view, int year, int month) {
        if (view instanceof MyMonthView) {
            ArrayList<CalendarDayBean> days = ((MyMonthView) view).getDays();
            // Index 10 is always inside the page's own month: at most 6 leading days from the
            // previous month come first, so index 10 is no earlier than day 5.
            if (days.size() > 10 && days.get(10).year == year && days.get(10).month == month) {
                return (MyMonthView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MyMonthView found = monthPage(((ViewGroup) view).getChildAt(i), year, month);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A widget asking for tab 1 opens the agenda, whose day list shows a task stored today. */
    @Test
    public void widgetTabPositionOpensAgenda() throws Exception {
        // Built without an intent, the editor saves the task on the current day, which the
        // agenda's day list then shows.
        AddTaskActivity editor = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("Dentist at nine");
        editor.findViewById(R.id.iv_ok).performClick();

        // Tab position 1 opens the agenda, which the fragment manager holds under the tag "tab1".
        TimeMasterActivity activity = open(new Intent().putExtra("currentTabPosition", 1));
        Fragment agenda = activity.getSupportFragmentManager().findFragmentByTag("tab1");
        assertTrue(agenda instanceof ScheduleFragment);
        ScheduleAdapter days = (ScheduleAdapter) ((RecyclerView) agenda.getView().findViewById(R.id.list)).getAdapter();
        // Saving and the agenda's load finish asynchronously, so the check is polled before it is
        // asserted.
        ServerRule.await(() -> days.getItems().stream().anyMatch(cell -> cell.tag instanceof CalendarEvent
                && "Dentist at nine".equals(((CalendarEvent) cell.tag).title)));
        assertTrue(days.getItems().stream().anyMatch(cell -> cell.tag instanceof CalendarEvent
                && "Dentist at nine".equals(((CalendarEvent) cell.tag).title)));
    }

    /**
     * Goes through the real "+" path, so the editor gets the date the screen has selected; the
     * intent is replayed because Robolectric starts nothing itself.
     */
    private static void addTask(TimeMasterActivity activity, String title) {
        activity.findViewById(R.id.bottom_add).performClick();
        AddTaskActivity editor = Robolectric.buildActivity(AddTaskActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText(title);
        editor.findViewById(R.id.iv_ok).performClick();
    }

    /**
     * Only cells tagged with a CalendarEvent are matched, so other rows in the list never match a
     * title.
     */
    private static boolean lists(ArrayList<DayCell> cells, String title) {
        return cells.stream().anyMatch(cell -> cell.tag instanceof CalendarEvent
                && title.equals(((CalendarEvent) cell.tag).title));
    }

    /** A task added while the main screen is open shows in the calendar tab's day list. */
    @Test
    public void taskAddedWhileOpenShowsInDayList() throws Exception {
        TimeMasterActivity activity = open(new Intent());
        // The adapter is taken before the task is added, so the test checks that this same adapter
        // is refreshed, not a new one.
        MonthAdapter days = (MonthAdapter) ((RecyclerView) activity.monthFragment.getView().findViewById(R.id.list)).getAdapter();
        addTask(activity, "Call the plumber");
        ServerRule.await(() -> lists(days.getItems(), "Call the plumber"));
        assertTrue(lists(days.getItems(), "Call the plumber"));
    }

    /** After "done" on a swiped agenda row, the row bound in its place shows closed. */
    @Test
    public void reboundAgendaRowIsClosed() throws Exception {
        TimeMasterActivity activity = open(new Intent());
        addTask(activity, "First task");
        addTask(activity, "Second task");
        // The agenda tab is switched to by its tab button rather than by a start extra, after the
        // two tasks exist.
        activity.findViewById(R.id.ll_tab_agenda).performClick();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.list);
        ScheduleAdapter days = (ScheduleAdapter) list.getAdapter();
        ServerRule.await(() -> lists(days.getItems(), "Second task"));
        // Every match scrolls the list, so the last row holding "First task" is the one brought on
        // screen.
        for (int i = 0; i < days.getItems().size(); i++) {
            Object tag = days.getItems().get(i).tag;
            if (tag instanceof CalendarEvent && "First task".equals(((CalendarEvent) tag).title)) {
                list.scrollToPosition(i);
            }
        }
        ShadowLooper.idleMainLooper();
        SwipeLayout row = null;
        // Takes the first attached row that is a SwipeLayout, which need not be the "First task"
        // row itself.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            if (list.getChildAt(i) instanceof SwipeLayout) {
                row = (SwipeLayout) list.getChildAt(i);
            }
        }
        // The row is swiped open before its done action is pressed; done changes the list, so
        // another item may be bound into the same row view.
        SwipeGesture.swipeOpen(row);
        row.findViewById(R.id.action_done).performClick();
        SwipeLayout swiped = row;
        // The rebinding happens after the done action completes, so the closed state is polled for
        // on the same row object.
        ServerRule.await(() -> swiped.getOpenStatus() == SwipeStatus.CLOSE);
        assertEquals(SwipeStatus.CLOSE, row.getOpenStatus());
    }

    /** The discover tab shows the discover page. */
    @Test
    public void discoverTabShowsDiscover() {
        TimeMasterActivity activity = open(new Intent());
        activity.findViewById(R.id.ll_tab_discover).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab2") instanceof DiscoverFragment);
    }

    /** Sync progress from SynService: 3 of 12 steps shows a quarter. */
    @Test
    public void syncProgressShowsPercent() {
        TimeMasterActivity activity = open(new Intent());
        // what is 1001, arg1 is 3 steps done and arg2 is 12 in all. handleMessage is called
        // directly, so the change is made at once without the looper.
        Message msg = Message.obtain(activity.uiHandler, 1001, 3, 12);
        activity.uiHandler.handleMessage(msg);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        // 3 × 100 / 12 = 25.
        assertEquals(25, activity.progressBar.getProgress());
    }

    /** Deleting the group shown as the first label puts the default label back. */
    @Test
    public void groupDeletedBroadcastResetsLabel() {
        TimeMasterActivity activity = open(new Intent());
        // The static field is set directly so that the broadcast's catId 7 names the group shown
        // as the first label.
        TimeMasterActivity.firstLabelId = 7;
        activity.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_ACTION_GROUP_CHANGE")
                .putExtra("catId", 7).putExtra("type", 0));
        // The broadcast reaches the screen's receiver through the main looper, so the looper must
        // be idle before the fields change.
        ShadowLooper.idleMainLooper();
        // After the reset the id is −2 and the name is taken from labelNames[1].
        assertEquals(-2, TimeMasterActivity.firstLabelId);
        assertEquals(activity.labelNames[1], activity.firstLabelName);
        assertNotNull(activity.firstLabelName);
    }

    /** After the screen is recreated on the calendar tab, the restored discover page is hidden. */
    @Test
    public void recreatedScreenHidesRestoredTab() {
        // The controller is kept because recreate() is called on it later.
        ActivityController<TimeMasterActivity> controller = Robolectric.buildActivity(TimeMasterActivity.class, new Intent()).setup();
        ShadowLooper.idleMainLooper();
        controller.get().findViewById(R.id.ll_tab_discover).performClick();
        ShadowLooper.idleMainLooper();
        // recreate() saves instance state, destroys this instance and builds a new one from that
        // state. The fragment manager restores the discover fragment ("tab2"), which must come
        // back hidden while the calendar tab shows.
        TimeMasterActivity activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.monthFragment.isVisible());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("tab2").isHidden());
    }

    /**
     * The agenda's row for a month with nothing in it dates it by its day, not the month again;
     * its plus button opens a new task on that day.
     */
    @Test
    public void emptyAgendaMonthShowsStartDay() {
        TimeMasterActivity activity = open(new Intent());
        // The row is inflated with the activity's inflater, so its views' context is the activity
        // and the plus button's start lands in this activity's shadow.
        View view = activity.getLayoutInflater().inflate(R.layout.adapter_item_agenda_empty, null);
        CalendarEvent event = new CalendarEvent();
        event.startYear = 2024;
        event.startMonth = 3;
        event.startDate = 1;
        event.title = "";
        DayCell cell = new DayCell();
        cell.position = 8;
        cell.tag = event;
        // The holder is bound by hand, with no list around it, to test only its binding.
        new EventDayHolder(view).bind(0, cell);
        // Day 1 is shown with two digits; the month is not repeated.
        assertEquals("01", ((TextView) view.findViewById(R.id.tv_date)).getText().toString());

        // The plus button must pass on the event's own start date (2024, 3, 1) as the new task's
        // date.
        view.findViewById(R.id.new_event).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(2024, add.getIntExtra("year", 0));
        assertEquals(3, add.getIntExtra("month", 0));
        assertEquals(1, add.getIntExtra("date", 0));
    }
}
