package cn.ralvitor.ecalendar.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryActivity;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** M6: "add" on the holiday list opens the country import. */
@RunWith(RobolectricTestRunner.class)
public class PublicHolidaysActivityTest {
    @Test
    public void addOpensCountryImport() {
        PublicHolidaysActivity activity = Robolectric.buildActivity(PublicHolidaysActivity.class).setup().get();
        activity.findViewById(R.id.iv_add).performClick();
        assertEquals(ImportCountryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
