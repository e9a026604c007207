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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** The holiday list and its "add". */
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
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        PublicHolidaysActivity activity = listWith(day);
        ListView list = (ListView) activity.findViewById(R.id.holiday_list);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Founders Day", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(activity.getString(R.string.utilnow_days, 10),
                ((TextView) row.findViewById(R.id.tv_remain)).getText().toString());
    }

    /**
     * A holiday of next year whose month and day are still to come this year: its dialog names the
     * holiday's own date and the days to it, as its row does.
     */
    @Test
    public void nextYearsHolidayDialogShowsItsDateAndDaysLeft() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, 1);
        day.add(Calendar.DAY_OF_MONTH, 9);
        ListView list = (ListView) listWith(day).findViewById(R.id.holiday_list);
        android.view.View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Founders Day", ((TextView) dialog.findViewById(R.id.fes_text)).getText().toString());
        assertEquals(((TextView) row.findViewById(R.id.tv_time)).getText().toString(),
                ((TextView) dialog.findViewById(R.id.fes_date)).getText().toString());
        assertEquals(((TextView) row.findViewById(R.id.tv_remain)).getText().toString(),
                ((TextView) dialog.findViewById(R.id.fes_next)).getText().toString());
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.fes_next).getVisibility());
    }

    /** Two holidays stored later one first: the list still puts the nearer one on top. */
    @Test
    public void twoHolidaysListNearestFirst() throws Exception {
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 20);
        Calendar sooner = Calendar.getInstance();
        sooner.add(Calendar.DAY_OF_MONTH, 5);
        FreshState.reset();
        saveHoliday(1, "Founders Day", later);
        saveHoliday(2, "Harvest Day", sooner);
        ListView list = (ListView) openList(2).findViewById(R.id.holiday_list);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Harvest Day", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
    }

    /** Stores a holiday "Founders Day" on the day given and opens the list once it has loaded. */
    private static PublicHolidaysActivity listWith(Calendar day) throws Exception {
        FreshState.reset();
        saveHoliday(1, "Founders Day", day);
        return openList(1);
    }

    private static void saveHoliday(int key, String name, Calendar day) {
        CalendarEntry entry = new CalendarEntry();
        entry.key = key;
        entry.name = name;
        entry.syear = day.get(Calendar.YEAR);
        entry.smonth = day.get(Calendar.MONTH) + 1;
        entry.sdate = day.get(Calendar.DAY_OF_MONTH);
        CalendarDatabase.saveHoliday(entry);
    }

    /** Opens the list once it has loaded the number of rows given. */
    private static PublicHolidaysActivity openList(int rows) throws Exception {
        PublicHolidaysActivity activity = Robolectric.buildActivity(PublicHolidaysActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.holiday_list);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() < rows); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }
}
