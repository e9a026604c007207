/*
 * Launches SplashActivity with the year, month and day a month-widget cell passes. It gives the
 * splash window focus and lets simulated time run. It then checks that the first activity the
 * splash started is TimeMasterActivity with the month and day unchanged.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A month-widget cell opens the splash, which hands its date over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashHandoverTest {
    @Test
    public void splashOpensMainScreenWithWidgetDate() {
        // These are the same extra names TimeMasterActivityTest gives the main screen directly, so
        // the splash must pass them through under the same keys.
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .putExtra("yearFromWidget", 2024).putExtra("monthFromWidget", 3).putExtra("dateFromWidget", 5);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Focus is reported as a real window would get it once shown, before any time is let pass.
        controller.windowFocusChanged(true);
        // Advances the main looper's clock by two seconds and runs every task posted with a delay
        // up to then, including the splash's handover.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // Robolectric never starts activities itself; it queues the intents, and this takes the
        // first one the splash sent.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TimeMasterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("monthFromWidget", 0));
        assertEquals(5, next.getIntExtra("dateFromWidget", 0));
    }
}
