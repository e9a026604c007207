/*
 * Two checks of the note list. The first stores a note through CalendarDatabase, opens
 * NoteListActivity and inflates the first row its adapter builds. The second calls
 * NotebookItemCreator directly to see a recycled row reset its content line limit. The first test
 * polls the main looper until the list adapter exists and is non-empty, since it may still be
 * missing or empty right after setup.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.ui.adapter.NotebookItemCreator;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A stored note is listed in NoteListActivity. */
@RunWith(RobolectricTestRunner.class)
public class NoteListTest {
    /** The stored note is listed, under a header naming its month. */
    @Test
    public void storedNoteIsListedUnderItsMonth() throws Exception {
        // Creates the database instance with the application context before the static insert
        // below writes to it.
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        WeatherEvent note = new WeatherEvent();
        note.lineType = 1;
        note.title = "Spring list";
        // The header text comes from startYear and startMonth: year 2026 and month 3 give "March
        // 2026".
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
        // Position 0 is expected to be the month header rather than the note row. It is inflated
        // fresh, with no convertView, and its tv_month text is checked.
        View header = activity.adapter.getView(0, null, list);
        assertEquals("March 2026", ((TextView) header.findViewById(R.id.tv_month)).getText().toString());
    }

    /** A row reused for a note with a one-line title shows two content lines again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reusedRowRestoresContentLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotebookItemCreator creator = new NotebookItemCreator();
        WeatherEvent longNote = new WeatherEvent();
        longNote.note = "A shopping list title that is long enough to wrap onto a second line";
        longNote.title = "Milk, eggs";
        // The first call builds a new row. After the row is measured and laid out at 300 px wide,
        // the second call passes it back as convertView, the way a list recycles rows, so the line
        // limit is applied to a laid-out view.
        View row = creator.createView(activity, longNote, null, null, false);
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 300, row.getMeasuredHeight());
        row = creator.createView(activity, longNote, null, row, false);
        TextView content = (TextView) row.findViewById(R.id.tv_content);
        // The note text is long enough to wrap at 300 px, so the content view is held to one line.
        assertEquals(1, content.getMaxLines());

        WeatherEvent shortNote = new WeatherEvent();
        shortNote.note = "Call";
        shortNote.title = "Dentist at nine";
        // The same row now holds a short note and must get its two lines back. The content
        // variable still points into the reused row, so it can be read after the rebind.
        creator.createView(activity, shortNote, null, row, false);
        assertEquals(2, content.getMaxLines());
    }
}
