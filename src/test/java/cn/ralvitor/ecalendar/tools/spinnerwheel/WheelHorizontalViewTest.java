/*
 * Builds a horizontal wheel on a Robolectric activity, attaches an item-view listener and an
 * item-changed listener, and then gives it a twelve-item text adapter. It checks three things: the
 * view listener last saw the wheel's own view for index 0, asking for item 20 lands on index 11,
 * and the change listener reported the move from 0 to 11.
 */
package cn.ralvitor.ecalendar.tools.spinnerwheel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.spinnerwheel.adapters.TextWheelAdapter;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelHorizontalViewTest {
    /** Choosing an item past the end selects the last one and reports the old and new index. */
    @Test
    public void setCurrentItemClampsAndReportsChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelHorizontalView wheel = new WheelHorizontalView(activity, null);
        // The one-slot and two-slot arrays let the anonymous listeners store results that the test
        // reads later, because captured locals must be effectively final.
        final View[] styled = new View[1];
        final int[] changed = new int[2];
        wheel.setItemViewListener(new OnItemViewListener() {
            @Override
            public void onItemView(View view) {
                styled[0] = view;
            }
        });
        wheel.setItemChangedListener(new OnItemChangedListener() {
            @Override
            public void onItemChanged(int oldIndex, int newIndex) {
                changed[0] = oldIndex;
                changed[1] = newIndex;
            }
        });
        // Each item is labelled index + 1, so index 11 shows "12", which is the text checked at
        // the end.
        wheel.setViewAdapter(new TextWheelAdapter(activity) {
            @Override
            public int getItemsCount() {
                return 12;
            }

            @Override
            protected CharSequence getItemText(int index) {
                return String.valueOf(index + 1);
            }
        });
        // This passes only if the last view handed to the listener is the same object the wheel
        // returns for index 0.
        assertSame(wheel.getItemView(0), styled[0]);

        // 20 lies past 11, the last index of the 12 items.
        wheel.setCurrentItem(20);

        assertEquals(11, wheel.getCurrentItem());
        assertArrayEquals(new int[] {0, 11}, changed);
        TextView last = (TextView) wheel.getItemView(11).findViewById(R.id.tv_cycle_item);
        assertEquals("12", last.getText().toString());
    }
}
