/*
 * Tests the horoscope screen. Choosing a sign in its dialog must store the sign and its index in
 * CalendarPrefs and post exactly one HoroscopeChangedEvent on the default EventBus. Destroying the
 * screen must end the thread held by its background view. The test object subscribes itself to the
 * bus only while the pick happens, counting events in a field.
 */
package cn.ralvitor.ecalendar.tools.astro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.GridView;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.event.model.HoroscopeChangedEvent;
import cn.ralvitor.ecalendar.tools.weather.FreshState;
import cn.ralvitor.ecalendar.ui.base.views.HoroscopeBgView;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeActivityTest {
    @Before
    public void freshState() {
        // Runs before every test, so both tests start from the same FreshState.
        FreshState.reset();
    }


	/**
	 * Counts HoroscopeChangedEvent deliveries; JUnit makes a new test object per test, so it
	 * starts at zero each time.
	 */
	int changes;

	/**
	 * This EventBus library finds subscriber methods named onEvent and delivers by the parameter's
	 * type.
	 */
	public void onEvent(HoroscopeChangedEvent event) {
		changes++;
	}

	/** Picking another sign stores it and announces the change. */
	@Test
	public void pickingSignStoresIt() {
		HoroscopeActivity screen = Robolectric.buildActivity(HoroscopeActivity.class).setup().get();
		screen.findViewById(R.id.tv_title).performClick();
		// Idling the main looper lets the sign dialog opened by the title click finish showing
		// before its grid is used.
		ShadowLooper.idleMainLooper();
		// Registering only around the item click counts just the event that the pick posts, not
		// any from screen setup.
		EventBus.getDefault().register(this);
		((GridView) screen.signDialog.findViewById(R.id.gridview)).performItemClick(null, 4, 4);
		EventBus.getDefault().unregister(this);
		// Grid position 4 stores "Leo", and the stored index is the position itself.
		assertEquals("Leo", CalendarPrefs.getInstance(screen).getBootHoroscope());
		assertEquals(4, CalendarPrefs.getInstance(screen).getHoroscopeIndex());
		assertEquals(1, changes);
	}

	/** Closing the screen ends the worker thread that moves the background dots. */
	@Test
	public void closingEndsBackgroundWorker() throws Exception {
		ActivityController<HoroscopeActivity> controller = Robolectric.buildActivity(HoroscopeActivity.class).setup();
		// The worker is read by reflection from the background view's field named thread.
		Field field = HoroscopeBgView.class.getDeclaredField("thread");
		field.setAccessible(true);
		Thread worker = (Thread) field.get(controller.get().findViewById(R.id.bg_view));
		controller.pause().stop().destroy();
		// join waits at most two seconds, so a worker that keeps running fails the test instead of
		// hanging it.
		worker.join(2000);
		assertFalse(worker.isAlive());
	}
}
