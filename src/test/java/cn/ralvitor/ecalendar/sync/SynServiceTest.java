/*
 * Tests when a sync is started and whether a task round-trips through the test server. requestSync
 * is checked to start SynService only after a user id is stored. The other tests add a task
 * through the editor, run a sync over the service's Messenger binding, and read the local database
 * for the result. syncAsBoundClient and tasksTitled are the shared helpers, and the signed-in
 * tests use the account "fb-9".
 */
package cn.ralvitor.ecalendar.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import java.nio.file.Files;

import org.json.JSONObject;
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
    /**
     * All calls run against Robolectric's single application, whose databases and preferences the
     * fresh-install test wipes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void requestSyncNeedsASignedInUser() {
        // No user id is stored yet, so the request starts no service.
        SynService.requestSync(app, 1, false);
        assertNull(Shadows.shadowOf(app).getNextStartedService());

        // A stored user id of "42" is enough for the next request to start the service.
        SyncPreferences.getInstance(app).setUserId("42");
        SynService.requestSync(app, 1, true);
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(SynService.class.getName(), started.getComponent().getClassName());
        // The third argument of requestSync arrives as the "isNotify" extra, which is true here.
        assertEquals(true, started.getBooleanExtra("isNotify", false));
    }

    /** Runs a sync as a bound screen does (message -1) and returns the result code it reports. */
    private String syncAsBoundClient() throws Exception {
        // create() runs onCreate before the binder is requested.
        SynService service = Robolectric.buildService(SynService.class).create().get();
        Messenger messenger = new Messenger(service.onBind(new Intent()));
        // A one-slot array lets the anonymous handler pass the result back, because a local
        // variable it captures must be effectively final.
        final String[] result = new String[1];
        Message start = Message.obtain(null, -1);
        // The service replies through replyTo. Only a reply whose what is 1002 supplies the
        // "resultCode" string, and other replies are ignored.
        start.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1002) {
                    result[0] = msg.getData().getString("resultCode");
                }
            }
        });
        messenger.send(start);
        // Returns only after a 1002 reply has arrived, and the callers expect it to be "1000".
        ServerRule.await(() -> result[0] != null);
        return result[0];
    }

    private static int tasksTitled(String word) {
        // The result is the cursor's row count, and the cursor is closed before returning so
        // repeated calls don't leave cursors open.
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
        // A sync result of "1000" is taken as success.
        assertEquals("1000", syncAsBoundClient());

        // a fresh install: no database, no preferences; the same account signs in again
        for (String name : app.databaseList()) {
            app.deleteDatabase(name);
        }
        File[] prefs = new File(app.getDataDir(), "shared_prefs").listFiles();
        // listFiles returns null when the folder is missing, which the prefs != null check covers.
        // A file named "x.xml" becomes the preference name "x".
        for (int i = 0; prefs != null && i < prefs.length; i++) {
            app.deleteSharedPreferences(prefs[i].getName().replace(".xml", ""));
        }
        FreshState.reset();
        // Nothing local survives, so the task can only come back from the server.
        assertEquals(0, tasksTitled("Dentist"));
        ServerRule.signIn("fb-9");
        assertEquals("1000", syncAsBoundClient());
        // The second sync brings the task down again, giving one local match for "Dentist".
        assertEquals(1, tasksTitled("Dentist"));
    }

    /** A task keeping a schedule's local cover picture syncs up, the picture uploaded first. */
    @Test
    public void taskWithALocalPictureSyncsUpWithThePictureUploaded() throws Exception {
        ServerRule.signIn("fb-9");
        AddTaskActivity editor = Robolectric.buildActivity(AddTaskActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("Pack the photos");
        editor.findViewById(R.id.iv_ok).performClick();
        Cursor cursor = CalendarDatabase.queryEventsByTypeAndKeywords(8, new String[] {"photos"}, 1);
        cursor.moveToFirst();
        // Column 0 is read as the row id, and column 25 holds the task's JSON data.
        int id = cursor.getInt(0);
        JSONObject data = new JSONObject(cursor.getString(25));
        cursor.close();
        File picture = new File(app.getFilesDir(), "cover.jpg");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // The task's JSON now names a local file as its "cover". Three bytes are enough for a file
        // to upload.
        CalendarDatabase.updateEventDataById("" + id, data.put("cover", picture.getPath()).toString());

        assertEquals("1000", syncAsBoundClient());
        cursor = CalendarDatabase.queryEventById(id);
        cursor.moveToFirst();
        assertNotEquals("", cursor.getString(1));
        assertTrue(new JSONObject(cursor.getString(25)).getString("cover").startsWith("http://"));
        cursor.close();
    }
}
