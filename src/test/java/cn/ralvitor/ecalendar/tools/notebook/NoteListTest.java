package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** T7: a stored note is listed in NoteListActivity. */
@RunWith(RobolectricTestRunner.class)
public class NoteListTest {
    /** The stored note is listed, under a header naming its month. */
    @Test
    public void storedNoteIsListedUnderItsMonth() throws Exception {
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        WeatherEvent note = new WeatherEvent();
        note.lineType = 1;
        note.title = "Spring list";
        note.startYear = 2026;
        note.startMonth = 3;
        note.startDate = 14;
        CalendarDatabase.insertCalendarEvent(note);

        NoteListActivity activity = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_note_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.getAdapter().getCount() > 0);
        View header = activity.adapter.getView(0, null, list);
        assertEquals("March 2026", ((TextView) header.findViewById(R.id.tv_month)).getText().toString());
    }
}
