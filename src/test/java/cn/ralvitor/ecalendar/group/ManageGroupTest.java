/*
 * Stores a note group through CalendarDatabase and opens ManageGroupActivity. It waits for the
 * activity's adapter, whose load finishes after setup, and checks that the first entry is the
 * group and that the empty view is GONE. toggleCalendar on that entry must then add the group's id
 * to the database's hidden note-group ids.
 */
package cn.ralvitor.ecalendar.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.task.calendar.CalendarInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A note group is listed in ManageGroupActivity, with no empty notice, and switching it off hides it. */
@RunWith(RobolectricTestRunner.class)
public class ManageGroupTest {
    @Test
    public void groupIsListedAndCanBeHidden() throws Exception {
        // The database is opened before the static insert.
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        NoteLabel label = new NoteLabel();
        label.labelName = "Family";
        label.isShow = 1;
        // The row id comes back as a long and is narrowed to int, the key type the hidden-id
        // lookup uses.
        int id = (int) CalendarDatabase.insertNoteGroup(label);

        ManageGroupActivity activity = Robolectric.buildActivity(ManageGroupActivity.class).setup().get();
        // The adapter is set after an asynchronous load, so the main looper is idled up to 100
        // times at 10 ms intervals, about 1 s; past that, the next line fails with a
        // NullPointerException.
        for (int i = 0; i < 100 && activity.calendarAdapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        CalendarInfo info = activity.calendarAdapter.getCalendar(0);
        assertEquals("Family", info.title);
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        activity.toggleCalendar(info);
        // indexOfKey returns a negative value when the key is absent, so ≥ 0 means the id is now
        // hidden.
        assertTrue(CalendarDatabase.getHiddenNoteGroupIds().indexOfKey(id) >= 0);
    }
}
