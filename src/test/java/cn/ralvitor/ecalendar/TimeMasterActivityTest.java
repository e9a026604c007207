package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.ui.adapter2.ScheduleAdapter;
import cn.ralvitor.ecalendar.ui.discover.DiscoverFragment;
import cn.ralvitor.ecalendar.ui.schedule.ScheduleFragment;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.ServerRule;

/** The main screen: its tabs (M2-M4), "+" (M2), sync progress and the app's broadcasts (M12). */
@RunWith(RobolectricTestRunner.class)
public class TimeMasterActivityTest {

    private static TimeMasterActivity open(Intent intent) {
        TimeMasterActivity activity = Robolectric.buildActivity(TimeMasterActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** M2: the calendar tab opens on the widget's date, and "+" adds a task on that date. */
    @Test
    public void addButtonOpensTaskEditorOnSelectedDate() {
        TimeMasterActivity activity = open(new Intent()
                .putExtra("yearFromWidget", 2024).putExtra("monthFromWidget", 3).putExtra("dateFromWidget", 5));
        assertTrue(activity.monthFragment.isVisible());

        activity.findViewById(R.id.bottom_add).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2024, started.getIntExtra("year", 0));
        assertEquals(3, started.getIntExtra("month", 0));
        assertEquals(5, started.getIntExtra("date", 0));
    }

    /** M3: a widget asking for tab 1 opens the agenda, whose day list shows a task stored today. */
    @Test
    public void widgetTabPositionOpensAgenda() throws Exception {
        AddTaskActivity editor = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("Dentist at nine");
        editor.findViewById(R.id.iv_ok).performClick();

        TimeMasterActivity activity = open(new Intent().putExtra("currentTabPosition", 1));
        Fragment agenda = activity.getSupportFragmentManager().findFragmentByTag("tab1");
        assertTrue(agenda instanceof ScheduleFragment);
        ScheduleAdapter days = (ScheduleAdapter) ((RecyclerView) agenda.getView().findViewById(R.id.list)).getAdapter();
        ServerRule.await(() -> days.getItems().stream().anyMatch(cell -> cell.tag instanceof CalendarEvent
                && "Dentist at nine".equals(((CalendarEvent) cell.tag).title)));
        assertTrue(days.getItems().stream().anyMatch(cell -> cell.tag instanceof CalendarEvent
                && "Dentist at nine".equals(((CalendarEvent) cell.tag).title)));
    }

    /** M4: the discover tab shows the discover page. */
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
        Message msg = Message.obtain(activity.uiHandler, 1001, 3, 12);
        activity.uiHandler.handleMessage(msg);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(25, activity.progressBar.getProgress());
    }

    /** M12: deleting the group shown as the first label puts the default label back. */
    @Test
    public void groupDeletedBroadcastResetsLabel() {
        TimeMasterActivity activity = open(new Intent());
        TimeMasterActivity.firstLabelId = 7;
        activity.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_ACTION_GROUP_CHANGE")
                .putExtra("catId", 7).putExtra("type", 0));
        ShadowLooper.idleMainLooper();
        assertEquals(-2, TimeMasterActivity.firstLabelId);
        assertEquals(activity.labelNames[1], activity.firstLabelName);
        assertNotNull(activity.firstLabelName);
    }
}
