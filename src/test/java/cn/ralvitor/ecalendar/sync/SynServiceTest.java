package cn.ralvitor.ecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.EditText;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import im.ecloud.ecalendar.pro.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.ServerRule;

/**
 * A data change starts the sync service only when signed in; a task synced up by a bound
 * client comes back down on a fresh install of the same account.
 */
@RunWith(RobolectricTestRunner.class)
public class SynServiceTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void requestSyncNeedsASignedInUser() {
        SynService.requestSync(app, 1, false);
        assertNull(Shadows.shadowOf(app).getNextStartedService());

        SyncPreferences.getInstance(app).setUserId("42");
        SynService.requestSync(app, 1, true);
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(SynService.class.getName(), started.getComponent().getClassName());
        assertEquals(true, started.getBooleanExtra("isNotify", false));
    }

    /** Runs a sync as a bound screen does (message -1) and returns the result code it reports. */
    private String syncAsBoundClient() throws Exception {
        SynService service = Robolectric.buildService(SynService.class).create().get();
        Messenger messenger = new Messenger(service.onBind(new Intent()));
        final String[] result = new String[1];
        Message start = Message.obtain(null, -1);
        start.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1002) {
                    result[0] = msg.getData().getString("resultCode");
                }
            }
        });
        messenger.send(start);
        ServerRule.await(() -> result[0] != null);
        return result[0];
    }

    private static int tasksTitled(String word) {
        Cursor cursor = CalendarDatabase.queryEventsByTypeAndKeywords(8, new String[] {word}, 1);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void taskSyncsUpAndComesBackOnAFreshInstall() throws Exception {
        ServerRule.signIn("fb-9");
        AddTaskActivity editor = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("Dentist at nine");
        editor.findViewById(R.id.iv_ok).performClick();
        assertEquals("1000", syncAsBoundClient());

        // a fresh install: no database, no preferences; the same account signs in again
        for (String name : app.databaseList()) {
            app.deleteDatabase(name);
        }
        File[] prefs = new File(app.getDataDir(), "shared_prefs").listFiles();
        for (int i = 0; prefs != null && i < prefs.length; i++) {
            app.deleteSharedPreferences(prefs[i].getName().replace(".xml", ""));
        }
        FreshState.reset();
        assertEquals(0, tasksTitled("Dentist"));
        ServerRule.signIn("fb-9");
        assertEquals("1000", syncAsBoundClient());
        assertEquals(1, tasksTitled("Dentist"));
    }
}
