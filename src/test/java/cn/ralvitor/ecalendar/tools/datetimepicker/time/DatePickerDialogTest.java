/*
 * Exercises DatePickerDialog through its wheels and its last button. Two tests pick a solar or a
 * lunar date and check what the values-changed listener receives. One draws the shown dialog into
 * a bitmap and measures each centre row's contrast against the background. One opens the time-only
 * picker from NoticeAddActivity in a zone set to 15 o'clock. The confirm button is found as the
 * last child of the view two levels above the month wheel.
 */
package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.notice.NoticeAddActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The editors' date picker: turning the day wheel and pressing OK hands on the picked date. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerDialogTest {
    @Test
    public void okHandsOnThePickedDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] picked = new int[5];
        // The month argument 2 comes back as 2, unchanged by the dialog.
        DatePickerDialog dialog = new DatePickerDialog(activity, 2026, 2, 27, 8, 30);
        dialog.setOnValuesChangedListener((timeChanged, y, m, d, h, min, pm) -> {
            picked[0] = y; picked[1] = m; picked[2] = d; picked[3] = h; picked[4] = min;
        });
        dialog.show();
        // Day wheel items start at the 1st, so item index = day - 1.
        dialog.dayWheel.setCurrentItem(27); // the 28th
        ViewGroup root = (ViewGroup) dialog.monthWheel.getParent().getParent();
        ((Button) root.getChildAt(root.getChildCount() - 1)).performClick();
        // Only the day moves, from 27 to 28; year, month, hour and minute stay as constructed.
        assertArrayEquals(new int[]{2026, 2, 28, 8, 30}, picked);
    }

    /** A lunar date is handed on as picked: the 29th of the second lunar month stays 2/29. */
    @Test
    public void okHandsOnThePickedLunarDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] picked = new int[5];
        // Starts true, so the assertion can only pass if the listener really reported false for a
        // lunar pick.
        final boolean[] solar = {true};
        DatePickerDialog dialog = new DatePickerDialog(activity, 2026, 2, 27, 8, 30);
        dialog.setOnValuesChangedListener((isSolar, y, m, d, h, min, shown) -> {
            solar[0] = isSolar; picked[0] = y; picked[1] = m; picked[2] = d; picked[3] = h; picked[4] = min;
        });
        // Lunar is enabled before show and the mode is switched after it, the order this test
        // relies on.
        dialog.setLunarEnabled(true);
        dialog.show();
        dialog.setSolarMode(false);
        // Zero-based like the solar wheel: item 28 is day 29.
        dialog.dayWheel.setCurrentItem(28); // 二月廿九
        ViewGroup root = (ViewGroup) dialog.monthWheel.getParent().getParent();
        ((Button) root.getChildAt(root.getChildCount() - 1)).performClick();
        assertEquals(false, solar[0]);
        // The lunar date comes back unconverted, month 2 and day 29, not the solar date it falls
        // on.
        assertArrayEquals(new int[]{2026, 2, 29, 8, 30}, picked);
    }

    /** Each wheel's centre row, the value that OK stores, reads clearly on the dialog's background. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void centreValuesReadOnTheBackground() throws Exception {
        // Native graphics mode draws real pixels, and the fixed 360x640dp xhdpi screen gives the
        // dialog a set size, so getPixel reads what the dialog shows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePickerDialog dialog = new DatePickerDialog(activity, 2026, 2, 27, 8, 30);
        dialog.show();
        // Idling the looper lets layout run, so the decor view has a width and height before the
        // bitmap is made.
        ShadowLooper.idleMainLooper();
        View window = dialog.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        for (WheelView wheel : new WheelView[]{dialog.yearWheel, dialog.dayWheel, dialog.minuteWheel}) {
            int[] at = new int[2];
            wheel.getLocationInWindow(at);
            int middle = at[1] + wheel.getHeight() / 2;
            // The pixel one inside the wheel's left edge, on its middle row, is taken as the
            // background.
            int background = shot.getPixel(at[0] + 1, middle);
            double best = 0;
            // A band of 17 rows, 8 either side of the middle, across the wheel's full width; the
            // highest contrast in it stands for the centre text.
            for (int y = middle - 8; y <= middle + 8; y++) {
                for (int x = at[0]; x < at[0] + wheel.getWidth(); x++) {
                    best = Math.max(best, contrast(shot.getPixel(x, y), background));
                }
            }
            // 4.5 is the WCAG minimum ratio for normal text; the message shows the best ratio
            // found.
            assertTrue("contrast " + best, best >= 4.5);
        }
    }

    /** The WCAG contrast ratio of two opaque colours. */
    private static double contrast(int a, int b) {
        // Example: black on white gives luminances 0 and 1, so (1 + 0.05) / (0 + 0.05) = 21, the
        // highest ratio; equal colours give 1.
        double la = luminance(a);
        double lb = luminance(b);
        // max and min put the lighter colour on top, so the argument order does not matter.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int colour) {
        double sum = 0;
        // The standard weights of red, green and blue in relative luminance; they sum to 1.
        double[] weights = {0.2126, 0.7152, 0.0722};
        int[] parts = {Color.red(colour), Color.green(colour), Color.blue(colour)};
        for (int i = 0; i < 3; i++) {
            // Each channel is scaled to 0..1 and linearised: a straight line up to 0.03928, the
            // 2.4 power curve above. For channel 255, c = 1 and ((1 + 0.055) / 1.055)^2.4 = 1, so
            // white has luminance 1.
            double c = parts[i] / 255.0;
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    /**
     * "Add" of the several-times reminder opens the time-only picker on the hour of the day,
     * and its "HH:MM" header follows the hour and minute wheels.
     */
    @Test
    public void addOpensOnTheHourOfDayAndTheHeaderFollowsTheWheels() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where it is now the afternoon, 15 o'clock
            int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            // Hours to add to UTC to reach 15, kept in 0..23: at 20 UTC, (15 - 20 + 24) % 24 = 19.
            int offset = (15 - utcHour + 24) % 24;
            // Offsets above 14 are taken as negative, to stay in the range real zones use: 19
            // becomes -5 and the ID reads "GMT-05:00". %+03d always writes a sign and two digits.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
            Context app = RuntimeEnvironment.getApplication();
            // The 24-hour setting makes the header and hour wheel read 15 rather than 3.
            Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
            Intent intent = new Intent(app, NoticeAddActivity.class).putExtra("sub_catid", 5017);
            Activity activity = Robolectric.buildActivity(NoticeAddActivity.class, intent).setup().get();
            // Read after the default zone changed, so the hour is the shifted one, and read before
            // the click, so it matches the time the picker opens on.
            Calendar now = Calendar.getInstance();
            activity.findViewById(R.id.rl_add_item).performClick();
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            TextView header = (TextView) ((ViewGroup) dialog.hourWheel.getParent().getParent()).getChildAt(0);
            // Hour wheel items run 0..23, so the current item equals the hour of day.
            assertEquals(now.get(Calendar.HOUR_OF_DAY), dialog.hourWheel.getCurrentItem());
            assertEquals(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
                    header.getText().toString());

            // Moving the wheels rewrites the header as zero-padded HH:MM: 7 and 45 give "07:45".
            dialog.hourWheel.setCurrentItem(7);
            dialog.minuteWheel.setCurrentItem(45);
            assertEquals("07:45", header.getText().toString());
        } finally {
            // The default zone is shared by the whole JVM, so it is restored even when an
            // assertion fails; otherwise later tests would run in the shifted zone.
            TimeZone.setDefault(zone);
        }
    }
}
