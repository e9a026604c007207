/*
 * Checks what two time pickers hand their listeners inside a Robolectric activity: the dialog's OK
 * button reports the start's date and time, and the all-day picker keeps a next-morning end when
 * its day wheel moves the start. Callbacks write into final arrays, since an anonymous class or
 * lambda can only pass values out that way.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/** Confirming the time picker reports the chosen range to the editor. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerDialogTest {
    @Test
    public void okReportsRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[][] got = new int[2][];
        TimePickerDialog dialog = new TimePickerDialog(activity, new ReminderSettingListener() {
            @Override
            public void onSettingsChanged(boolean enabled, int[] date, int[] time, int[] backtime, int[] backtime2) {
                got[0] = date;
                got[1] = backtime;
            }
        });
        Calendar start = Calendar.getInstance();
        // Calendar months count from 0, so MARCH is 2 here, while the expected date array holds 3.
        start.set(2024, Calendar.MARCH, 5, 9, 30, 0);
        // The end is 3,600,000 ms (one hour) later; backtime is still expected as 9:30, the
        // start's hour and minute.
        dialog.showWithTimes(start.getTimeInMillis(), start.getTimeInMillis() + 3600000L, false);
        dialog.findViewById(R.id.btn_ok).performClick();

        assertArrayEquals(new int[]{2024, 3, 5}, got[0]);
        assertArrayEquals(new int[]{9, 30}, got[1]);
    }

    /** East of UTC, moving an all-day start to the day before a next-morning end keeps that end. */
    @Test
    public void allDayStartMovedKeepsNextMorningsEnd() {
        TimeZone zone = TimeZone.getDefault();
        // The zone is set before the calendars are built, so the 1:00 end on the 11th is UTC+8
        // local time; finally restores the old zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AllDayTimePicker picker = new AllDayTimePicker(activity);
            final long[] end = new long[1];
            picker.listener = (s, e, startSelected) -> end[0] = e;
            Calendar start = Calendar.getInstance();
            start.set(2024, Calendar.MARCH, 9, 10, 0, 0);
            Calendar nextMorning = Calendar.getInstance();
            nextMorning.set(2024, Calendar.MARCH, 11, 1, 0, 0);
            picker.setTimeRange(start.getTimeInMillis(), nextMorning.getTimeInMillis());
            // end[0] is read straight after, so the wheel change must reach the listener without a
            // looper run.
            picker.dayWheel.setCurrentItem(9); // start: March 10

            assertEquals(nextMorning.getTimeInMillis(), end[0]);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
