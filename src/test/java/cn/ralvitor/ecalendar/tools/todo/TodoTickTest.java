/*
 * Fills in a title in AddEditTodoActivity, taps the done row, then saves. It then queries stored
 * events by type 4 and the keyword "rent" and checks that the one match has isDone set to 1 in its
 * data JSON.
 */
package cn.ralvitor.ecalendar.tools.todo;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.EditText;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A to-do ticked as done in its editor is stored done. */
@RunWith(RobolectricTestRunner.class)
public class TodoTickTest {
    @Test
    public void tickedTodoIsStoredDone() throws Exception {
        AddEditTodoActivity activity = Robolectric.buildActivity(AddEditTodoActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_title)).setText("Pay rent");
        // The tick must come before the save click for the flag to be in the stored data.
        activity.findViewById(R.id.layout_isDone).performClick();
        activity.findViewById(R.id.button_save).performClick();

        // The keyword "rent" is part of the title "Pay rent"; 4 and 1 are passed as the query's
        // type and last argument.
        Cursor cursor = CalendarDatabase.queryEventsByTypeAndKeywords(4, new String[]{"rent"}, 1);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        String data = cursor.getString(cursor.getColumnIndex("data"));
        cursor.close();
        // optInt gives 0 when isDone is absent, so a missing flag fails here too.
        assertEquals(1, new org.json.JSONObject(data).optInt("isDone"));
    }
}
