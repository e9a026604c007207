package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
