package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A note saved in the editor keeps its body in the title column and its heading in the note column. */
@RunWith(RobolectricTestRunner.class)
public class NoteReadBackTest {
    @Test
    public void savedNoteOpensAgainWithItsTextAndDate() throws Exception {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddEditNoteActivity.class);
        add.putExtra("year", 2026).putExtra("month", 3).putExtra("date", 14)
                .putExtra("hour", 9).putExtra("minute", 30);
        AddEditNoteActivity editor = Robolectric.buildActivity(AddEditNoteActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.editText_title)).setText("Trip");
        ((EditText) editor.findViewById(R.id.editText1)).setText("pack bags");
        editor.findViewById(R.id.iv_save).performClick();

        Cursor row = CalendarDatabase.queryEventById(editor.note.id);
        row.moveToFirst();
        assertTrue(row.getString(row.getColumnIndex("title")).contains("pack bags"));
        assertEquals("Trip", row.getString(row.getColumnIndex("note")));
        row.close();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddEditNoteActivity.class);
        open.putExtra("id", editor.note.id);
        AddEditNoteActivity reopened = Robolectric.buildActivity(AddEditNoteActivity.class, open).setup().get();
        for (int i = 0; i < 500 && reopened.note.id != editor.note.id; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trip", ((EditText) reopened.findViewById(R.id.editText_title)).getText().toString());
        assertTrue(reopened.note.title.contains("pack bags"));
        assertEquals(2026, reopened.note.startYear);
        assertEquals(3, reopened.note.startMonth);
        assertEquals(14, reopened.note.startDate);
        assertEquals(9, reopened.note.startHour);
        assertEquals(30, reopened.note.startMinute);
    }
}
