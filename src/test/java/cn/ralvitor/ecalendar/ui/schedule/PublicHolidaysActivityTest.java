package cn.ralvitor.ecalendar.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEntry;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryActivity;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** M6: the holiday list and its "add". */
@RunWith(RobolectricTestRunner.class)
public class PublicHolidaysActivityTest {
    /** "add" opens the country import. */
    @Test
    public void addOpensCountryImport() {
        PublicHolidaysActivity activity = Robolectric.buildActivity(PublicHolidaysActivity.class).setup().get();
        activity.findViewById(R.id.iv_add).performClick();
        assertEquals(ImportCountryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A stored holiday is listed with the days left until it comes round. */
    @Test
    public void holidayShowsDaysLeft() throws Exception {
        FreshState.reset();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        CalendarEntry entry = new CalendarEntry();
        entry.key = 1;
        entry.name = "Founders Day";
        entry.syear = day.get(Calendar.YEAR);
        entry.smonth = day.get(Calendar.MONTH) + 1;
        entry.sdate = day.get(Calendar.DAY_OF_MONTH);
        CalendarDatabase.saveHoliday(entry);

        PublicHolidaysActivity activity = Robolectric.buildActivity(PublicHolidaysActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.holiday_list);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Founders Day", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(activity.getString(R.string.utilnow_days, 10),
                ((TextView) row.findViewById(R.id.tv_remain)).getText().toString());
    }
}
