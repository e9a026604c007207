package cn.ralvitor.ecalendar.tools.astro;

import static org.junit.Assert.assertEquals;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.event.model.HoroscopeChangedEvent;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeActivityTest {
    @Before
    public void freshState() {
        FreshState.reset();
    }


	int changes;

	public void onEvent(HoroscopeChangedEvent event) {
		changes++;
	}

	/** S12: picking another sign stores it and announces the change. */
	@Test
	public void pickingSignStoresIt() {
		HoroscopeActivity screen = Robolectric.buildActivity(HoroscopeActivity.class).setup().get();
		screen.signDialog = new HoroscopePopup(screen);
		EventBus.getDefault().register(this);
		new HoroscopeItemClickListener(screen).onItemClick(null, null, 4, 4);
		EventBus.getDefault().unregister(this);
		assertEquals("Leo", CalendarPrefs.getInstance(screen).getBootHoroscope());
		assertEquals(4, CalendarPrefs.getInstance(screen).getHoroscopeIndex());
		assertEquals(1, changes);
	}
}
