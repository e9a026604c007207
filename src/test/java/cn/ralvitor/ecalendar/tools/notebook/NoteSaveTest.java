package cn.ralvitor.ecalendar.tools.notebook;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.EditText;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** T6/T7: a note written in AddEditNoteActivity is stored (lineType 1) and read back. */
@RunWith(RobolectricTestRunner.class)
public class NoteSaveTest {
    @Test
    public void savedNoteIsStoredAndReadBack() {
        AddEditNoteActivity activity = Robolectric.buildActivity(AddEditNoteActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_title)).setText("Shopping list");
        ((EditText) activity.findViewById(R.id.editText1)).setText("milk");
        activity.findViewById(R.id.iv_save).performClick();

        Cursor cursor = CalendarDatabase.queryEventsByTypeAndKeywords(1, new String[]{"Shopping"}, 1);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
