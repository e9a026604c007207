/*
 * Starts NotificationService with a saved Beijing weather entry and waits for notification 1. The
 * service posts asynchronously, so each test polls up to 50 times, sleeping 100 ms and running
 * main-looper tasks, about five seconds in all. The second test also inflates the notification's
 * RemoteViews to read the shown temperature.
 */
package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.tools.weather.WeatherFixture;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import im.ecloud.ecalendar.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** With the weather notification switched on, the service posts notification 1. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    @Before
    public void freshState() {
        FreshState.reset();
    }

    @Test
    public void postsWeatherNotification() throws Exception {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        WeatherFixture.saveCity(service, "101010100", "Beijing", "21", true);
        // setSoundEnabled(true) is the switch these tests turn on before starting the service.
        SettingsManager.getInstance(service).setSoundEnabled(true);
        // The older onStart(Intent, int) entry point is called directly rather than through
        // startService.
        service.onStart(new Intent(), 1);
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 50 && shadowOf(nm).getNotification(1) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(shadowOf(nm).getNotification(1));
    }

    /** With the unit set to Fahrenheit the notification shows the temperature in Fahrenheit. */
    @Test
    public void showsFahrenheit() throws Exception {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        WeatherFixture.saveCity(service, "101010100", "Beijing", "21", true);
        SettingsManager.getInstance(service).setSoundEnabled(true);
        // Country code 1 selects Fahrenheit: the saved 21 °C becomes 21 × 9/5 + 32 = 69.8, shown
        // rounded as 70°.
        SettingsManager.getInstance(service).setCountryCode(1);
        service.onStart(new Intent(), 1);
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 50 && shadowOf(nm).getNotification(1) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // contentView is a RemoteViews; apply inflates it under a throwaway FrameLayout so
        // textView1 can be read like an ordinary view.
        TextView title = shadowOf(nm).getNotification(1).contentView.apply(service, new FrameLayout(service)).findViewById(R.id.textView1);
        assertEquals("70°", title.getText().toString());
    }
}
