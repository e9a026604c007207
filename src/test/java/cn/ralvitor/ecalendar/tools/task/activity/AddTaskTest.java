package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.notebook.AcceptShareActivity;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A task typed in AddTaskActivity is stored (lineType 8) and read back. */
@RunWith(RobolectricTestRunner.class)
public class AddTaskTest {
    @Test
    public void savedTaskIsStoredAndReadBack() {
        AddTaskActivity activity = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("Dentist at nine");
        activity.findViewById(R.id.iv_ok).performClick();

        Cursor cursor = CalendarDatabase.queryEventsByTypeAndKeywords(8, new String[]{"Dentist"}, 1);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void textSharedFromAnotherAppOpensTheEditorWithIt() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Buy milk");
        share.setClass(RuntimeEnvironment.getApplication(), AcceptShareActivity.class);
        AcceptShareActivity accept = Robolectric.buildActivity(AcceptShareActivity.class, share).setup().get();
        Intent forwarded = shadowOf(accept).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), forwarded.getComponent().getClassName());

        AddTaskActivity editor = Robolectric.buildActivity(AddTaskActivity.class, forwarded).setup().get();
        assertEquals("Buy milk", ((EditText) editor.findViewById(R.id.et_content)).getText().toString());
    }
}
