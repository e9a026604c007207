/*
 * Calls BootReceiver.onReceive directly with BOOT_COMPLETED and collects every broadcast the
 * application sent; both the next-notice action and AlarmsReceiver.ACTION_RESCHEDULE must be among
 * them.
 */
package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.ralvitor.ecalendar.tools.weather.FreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** After boot the reminders and clock alarms are armed again. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    @Before
    public void freshState() {
        // Resets shared state left by earlier tests before each run.
        FreshState.reset();
    }

    @Test
    public void bootReschedules() {
        Application app = RuntimeEnvironment.getApplication();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<String> actions = new ArrayList<>();
        // The shadow application records each sent broadcast intent; only the actions are
        // compared, not extras or order.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        assertTrue(actions.contains("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_GetNextNotice"));
        assertTrue(actions.contains(AlarmsReceiver.ACTION_RESCHEDULE));
    }
}
