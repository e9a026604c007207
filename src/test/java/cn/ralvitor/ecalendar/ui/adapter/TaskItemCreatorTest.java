package cn.ralvitor.ecalendar.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Task rows in a list whose rows are reused as it scrolls. */
@RunWith(RobolectricTestRunner.class)
public class TaskItemCreatorTest {
    private final ArrayList<DataChangedEvent> changes = new ArrayList<>();

    public void onEvent(DataChangedEvent event) {
        changes.add(event);
    }

    /** Tapping the bell of a row bound before the last one reschedules the tapped task. */
    @Test
    public void bellTapReschedulesTheTappedTask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarDatabase.getInstance(activity);
        ArrayList<CalendarEvent> tasks = new ArrayList<>();
        for (String title : new String[]{"Dentist", "Gym", "Pay rent"}) {
            CalendarEvent task = new CalendarEvent();
            task.lineType = 4;
            task.title = title;
            task.id = (int) CalendarDatabase.insertCalendarEvent(task);
            tasks.add(task);
        }
        EventListAdapter adapter = new EventListAdapter(activity);
        adapter.items = tasks;
        // as a list binds its rows: the first row scrolls away and is reused for the third
        View first = adapter.getView(0, null, null);
        View second = adapter.getView(1, null, null);
        adapter.getView(2, first, null);
        EventBus.getDefault().register(this);
        try {
            second.findViewById(R.id.rl_alarm).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(tasks.get(1).id, changes.get(changes.size() - 1).dataId);
    }
}
