package cn.ralvitor.ecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A9: a data change starts the sync service only for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SynServiceTest {
    @Test
    public void requestSyncNeedsASignedInUser() {
        Application app = RuntimeEnvironment.getApplication();
        SyncPreferences.getInstance(app).setUserId("");
        SynService.requestSync(app, 1, false);
        assertNull(Shadows.shadowOf(app).getNextStartedService());

        SyncPreferences.getInstance(app).setUserId("42");
        SynService.requestSync(app, 1, true);
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(SynService.class.getName(), started.getComponent().getClassName());
        assertEquals(true, started.getBooleanExtra("isNotify", false));
    }
}
