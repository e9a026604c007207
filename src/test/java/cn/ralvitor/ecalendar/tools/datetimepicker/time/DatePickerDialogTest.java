package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.notice.NoticeAddActivity;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The editors' date picker: turning the day wheel and pressing OK hands on the picked date. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogTest {
    @Test
    public void okHandsOnThePickedDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] picked = new int[5];
        DatePickerDialog dialog = new DatePickerDialog(activity, 2026, 2, 27, 8, 30);
        dialog.setOnValuesChangedListener((timeChanged, y, m, d, h, min, pm) -> {
            picked[0] = y; picked[1] = m; picked[2] = d; picked[3] = h; picked[4] = min;
        });
        dialog.show();
        dialog.dayWheel.setCurrentItem(27); // the 28th
        ViewGroup root = (ViewGroup) dialog.monthWheel.getParent().getParent();
        ((Button) root.getChildAt(root.getChildCount() - 1)).performClick();
        assertArrayEquals(new int[]{2026, 2, 28, 8, 30}, picked);
    }

    /**
     * T10: "Add" of the several-times reminder opens the time-only picker on the hour of the day,
     * and its "HH:MM" header follows the hour and minute wheels.
     */
    @Test
    public void addOpensOnTheHourOfDayAndTheHeaderFollowsTheWheels() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where it is now the afternoon, 15 o'clock
            int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            int offset = (15 - utcHour + 24) % 24;
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
            Context app = RuntimeEnvironment.getApplication();
            Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
            Intent intent = new Intent(app, NoticeAddActivity.class).putExtra("sub_catid", 5017);
            Activity activity = Robolectric.buildActivity(NoticeAddActivity.class, intent).setup().get();
            Calendar now = Calendar.getInstance();
            activity.findViewById(R.id.rl_add_item).performClick();
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            TextView header = (TextView) ((ViewGroup) dialog.hourWheel.getParent().getParent()).getChildAt(0);
            assertEquals(now.get(Calendar.HOUR_OF_DAY), dialog.hourWheel.getCurrentItem());
            assertEquals(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
                    header.getText().toString());

            dialog.hourWheel.setCurrentItem(7);
            dialog.minuteWheel.setCurrentItem(45);
            assertEquals("07:45", header.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
