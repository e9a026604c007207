/*
 * Checks that the task detail screen can work from a server id alone, with the server played by
 * ServerRule's fake server. uploadFromAnotherDevice posts a sync form straight to that server and
 * returns the id the server assigns. It reads the access token and user id from SyncPreferences,
 * so signIn must run before it. The first test opens the detail screen with only that id and waits
 * until the task lands in the local database. The second test stores the task locally, deletes it
 * from the detail screen and waits for the screen to finish before checking the row.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/**
 * A task known only by its server id (as from a push or a message) is loaded from the server
 * by the detail screen, stored locally and shown; a member who leaves a shared task loses its
 * local row.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailBySidTest {
    /**
     * As a JUnit rule it wraps each test; uploadFromAnotherDevice reaches its server through
     * server.server.address().
     */
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void taskKnownBySidIsLoadedAndStored() throws Exception {
        ServerRule.signIn("fb-7");
        // The upload goes over HTTP only, so the local database does not yet hold this task.
        String sid = uploadFromAnotherDevice("Standup");

        Intent intent = new Intent(app, TaskDetailNewVisionActivity.class);
        intent.putExtra("sid", sid);
        TaskDetailNewVisionActivity activity = Robolectric.buildActivity(TaskDetailNewVisionActivity.class, intent)
                .setup().get();
        // The load runs asynchronously, so the test polls until findEventId stops returning -1;
        // the assert after it fails the test if the wait ended without a row.
        ServerRule.await(() -> TaskHelper.findEventId(app, sid) != -1);
        assertNotEquals(-1, TaskHelper.findEventId(app, sid));
        // No local copy existed before the screen opened, so this title can only have come from
        // the server's copy.
        assertEquals("Standup", activity.taskBean.title);
    }

    /** A member leaves a task another user shared: once the server takes the exit, the task is gone from the phone. */
    @Test
    public void leftSharedTaskIsRemoved() throws Exception {
        ServerRule.signIn("fb-7");
        CalendarDatabase.getInstance(app);
        ScheduleEvent task = new ScheduleEvent();
        task.lineType = 8;
        task.subCatId = 8001;
        task.title = "Standup";
        task.serverId = uploadFromAnotherDevice("Standup");
        // ownerDeletesUnsyncedTask leaves creatorUid and serverId empty and checks the row right
        // after deleteTask; here both are set, and removal is checked only once the activity
        // finishes.
        task.creatorUid = "99";
        // insertCalendarEvent returns a long, which is narrowed to int for reopen and the query.
        int id = (int) CalendarDatabase.insertCalendarEvent(task);
        TaskDetailNewVisionActivity activity = TaskDetailDeleteTest.reopen(id);
        TaskDetailNewVisionActivity.deleteTask(activity);
        // The delete completes asynchronously; isFinishing is the signal that it is done, and only
        // then is the row queried.
        ServerRule.await(activity::isFinishing);

        Cursor cursor = CalendarDatabase.queryEventById(id);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    /** Stores a task on the server as another device of the same user would; returns its id. */
    private String uploadFromAnotherDevice(String title) throws Exception {
        SyncPreferences prefs = SyncPreferences.getInstance(app);
        // Both sets of date fields differ only in hour, 9 and 10; data is itself a JSON string
        // with an empty peoples array.
        JSONObject content = new JSONObject().put("title", title).put("isNormal", 1)
                .put("syear", 2026).put("smonth", 3).put("sdate", 10).put("shour", 9).put("sminute", 0)
                .put("nyear", 2026).put("nmonth", 3).put("ndate", 10).put("nhour", 10).put("nminute", 0)
                .put("data", new JSONObject().put("peoples", new JSONArray()).toString());
        JSONObject row = new JSONObject().put("action", "A").put("contentType", "REC").put("catid", "0")
                .put("sub_catid", "8001").put("content", content);
        // Only the token and data are URL-encoded; the uid is sent as it is.
        String form = "acctk=" + URLEncoder.encode(prefs.getAccessToken(), "UTF-8") + "&uid=" + prefs.getUserId()
                + "&data=" + URLEncoder.encode(new JSONObject().put("content", new JSONArray().put(row)).toString(), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(server.server.address() + "/api/v3/auth/sync/"
                + prefs.getUserId()).openConnection();
        // setDoOutput(true) turns HttpURLConnection's default GET into a POST that carries the
        // form as its body.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        // The delimiter \A matches only at the start of input, so next() returns the whole reply
        // as one token.
        Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
        JSONObject reply = new JSONObject(in.next());
        // The reply carries one synced entry per uploaded row; the first is the one row sent here.
        // A missing key throws JSONException.
        return reply.getJSONObject("data").getJSONObject("sync").getJSONArray("synced").getJSONObject(0).getString("id");
    }
}
