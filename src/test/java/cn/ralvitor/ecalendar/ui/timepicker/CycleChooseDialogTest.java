/*
 * Checks the repeat picker dialog and its deadline date wheel. The first two tests preset a
 * selection, show the dialog and tap the right-hand icon, which must deliver the chosen repeat
 * type and interval through the callback. The anonymous callback copies both values into a
 * two-element array for the assertion. The third test sets a date on a DeadlinePicker and turns
 * only its day wheel.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The repeat picker reports the chosen repeat. */
@RunWith(RobolectricTestRunner.class)
public class CycleChooseDialogTest {
    /** A lunar event gets the short list and reports the chosen repeat. */
    @Test
    public void lunarEventKeepsMonthlyRepeat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] got = new int[2];
        CycleChooseDialog dialog = new CycleChooseDialog(activity);
        dialog.setCallback(new CycleResultCallback() {
            @Override
            public void onCycleChosen(int cycleType, int cycleValue, boolean foreverDeadline, int[] date) {
                got[0] = cycleType;
                got[1] = cycleValue;
            }
        });
        // The trailing true with this lunar-dated selection is expected to report type 2 with
        // value 0.
        dialog.setSelection(0, 2, 0, true, new int[] {2027, 1, 1});
        dialog.show();
        // iv_right confirms the choice, and the callback runs during this click.
        dialog.findViewById(R.id.iv_right).performClick();

        assertArrayEquals(new int[] {2, 0}, got);
    }

    /** In the full picker the interval is the wheel item tapped: position 5 means every 6. */
    @Test
    public void tappedWheelValueIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] got = new int[2];
        CycleChooseDialog dialog = new CycleChooseDialog(activity);
        dialog.setCallback(new CycleResultCallback() {
            @Override
            public void onCycleChosen(int cycleType, int cycleValue, boolean foreverDeadline, int[] date) {
                got[0] = cycleType;
                got[1] = cycleValue;
            }
        });
        // The preset value 3 is overridden by the tap below, so the report must follow the tap.
        dialog.setSelection(1, 2, 3, true, new int[] {2030, 1, 1});
        dialog.show();
        // Runs posted work, so the wheel items exist before they are reached.
        ShadowLooper.idleMainLooper();

        // Holder 1's wheel gives the interval; position 5 is reported as 5 + 1 = 6.
        dialog.itemHolders.get(1).wheelView.getItemView(5).performClick();
        dialog.findViewById(R.id.iv_right).performClick();

        assertArrayEquals(new int[] {2, 6}, got);
    }

    /** Turning the deadline's day wheel changes the day and leaves the month alone. */
    @Test
    public void deadlineDayWheelSetsDay() {
        DeadlinePicker picker = new DeadlinePicker(Robolectric.buildActivity(Activity.class).setup().get(), false);
        picker.setDate(2027, 3, 5);
        // Item 19 is day 20, since the wheel starts at day 1.
        picker.dayWheel.setCurrentItem(19);

        // Month 3 goes in and comes out as 3, so months here are not zero-based.
        assertArrayEquals(new int[]{2027, 3, 20}, picker.getDate());
    }
}
