package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** T2: the task detail opens a stored task; its owner deletes it and the row goes. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailDeleteTest {
    @Test
    public void ownerDeletesUnsyncedTask() {
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        ScheduleEvent task = new ScheduleEvent();
        task.lineType = 8;
        task.subCatId = 8001;
        task.title = "Review";
        int id = (int) CalendarDatabase.insertCalendarEvent(task);

        TaskDetailNewVisionActivity activity = Robolectric.buildActivity(TaskDetailNewVisionActivity.class,
                TaskDetailNewVisionActivity.buildIntent(RuntimeEnvironment.getApplication(), id, 2026, 3, 10))
                .setup().get();
        assertEquals("Review", activity.taskBean.title);
        TaskDetailNewVisionActivity.deleteTask(activity);

        Cursor cursor = CalendarDatabase.queryActiveEventById(id);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }
}
