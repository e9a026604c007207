package cn.ralvitor.ecalendar.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The category page's holiday row opens the public holidays. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    @Test
    public void holidayRowOpensHolidays() {
        // The main screen has opened the database by the time categories are reached.
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.rl_holiday).performClick();
        assertEquals(PublicHolidaysActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
