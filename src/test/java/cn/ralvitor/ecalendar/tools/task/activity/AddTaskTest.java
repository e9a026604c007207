/*
 * Drives AddTaskActivity through Robolectric in three cases. The first saves typed text and finds
 * it in the database by type 8 and keyword. The second forwards shared plain text through
 * AcceptShareActivity into the editor. The third picks two cross-day time ranges on a repeating
 * task. pickCrossDayRange is static and package-visible, so other tests in this package can call
 * it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.notebook.AcceptShareActivity;
import cn.ralvitor.ecalendar.ui.timepicker.TimePickerDialog;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A task typed in AddTaskActivity is stored (lineType 8) and read back. */
@RunWith(RobolectricTestRunner.class)
public class AddTaskTest {
    @Test
    public void savedTaskIsStoredAndReadBack() {
        AddTaskActivity activity = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("Dentist at nine");
        activity.findViewById(R.id.iv_ok).performClick();

        // This looks up rows of type 8 holding the keyword, and exactly one row means the click
        // stored the task once.
        Cursor cursor = CalendarDatabase.queryEventsByTypeAndKeywords(8, new String[]{"Dentist"}, 1);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void textSharedFromAnotherAppOpensTheEditorWithIt() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Buy milk");
        share.setClass(RuntimeEnvironment.getApplication(), AcceptShareActivity.class);
        AcceptShareActivity accept = Robolectric.buildActivity(AcceptShareActivity.class, share).setup().get();
        // AcceptShareActivity does not show the text itself, so its next started activity must be
        // the editor.
        Intent forwarded = shadowOf(accept).getNextStartedActivity();
        assertEquals(AddTaskActivity.class.getName(), forwarded.getComponent().getClassName());

        // Building the editor from the forwarded intent shows that the shared text travels in that
        // intent's extras.
        AddTaskActivity editor = Robolectric.buildActivity(AddTaskActivity.class, forwarded).setup().get();
        assertEquals("Buy milk", ((EditText) editor.findViewById(R.id.et_content)).getText().toString());
    }

    /** On a repeating task, a cross-day range cancelled at the warning and then another one confirmed sets the second. */
    @Test
    public void confirmedCrossDayRangeIsTheLastPicked() {
        AddTaskActivity activity = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        // Setting cycle to 1 makes the task repeating, which is the case the warning dialog
        // belongs to.
        activity.task.cycle = 1;
        // The first range ends on March 5 and is cancelled with button0, and the second ends on
        // March 7 and is confirmed with button1. task.date must therefore be 7, the end day of the
        // confirmed range.
        pickCrossDayRange(activity.findViewById(R.id.ll_start), 5, R.id.button0);
        pickCrossDayRange(activity.findViewById(R.id.ll_start), 7, R.id.button1);
        assertEquals(7, activity.task.date);
    }

    /** Opens the time picker from its row, picks March 2 to the end day, confirms it, and taps the warning's button given. */
    static void pickCrossDayRange(View timeRow, int endDay, int warningButton) {
        timeRow.performClick();
        // The row click shows the picker as the latest dialog, so the cast fails if a different
        // dialog came up.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.MARCH, 2, 9, 0, 0);
        Calendar end = Calendar.getInstance();
        // Both times fall in March 2026 with the start at 9:00 on the 2nd, so any endDay above 2
        // crosses days.
        end.set(2026, Calendar.MARCH, endDay, 10, 0, 0);
        // This sets both times directly on the picker rather than through its wheels.
        picker.showWithTimes(start.getTimeInMillis(), end.getTimeInMillis(), false);
        picker.findViewById(R.id.btn_ok).performClick();
        // btn_ok opens the warning as a new dialog, so getLatestDialog now returns the warning
        // rather than the picker.
        ShadowDialog.getLatestDialog().findViewById(warningButton).performClick();
    }
}
