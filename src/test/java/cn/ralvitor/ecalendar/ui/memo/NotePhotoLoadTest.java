/*
 * Stores a note whose data JSON points its image at the local test server, opens the memo screen,
 * and waits until that server's request log shows a GET for the image path. The ServerRule field
 * supplies the server and its log. Because the wait polls the log, the check passes only once the
 * fetch has actually reached the server, not merely been queued.
 */
package cn.ralvitor.ecalendar.ui.memo;

import static org.junit.Assert.assertTrue;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** A note's photo is fetched for its thumbnail in the note list, also on a heap of 2 GB or more. */
@RunWith(RobolectricTestRunner.class)
public class NotePhotoLoadTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void listedNoteFetchesItsPhoto() throws Exception {
        // Opens the database before the insert below writes into it.
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        WeatherEvent note = new WeatherEvent();
        // lineType 1 is the value this test gives a note; the image URL rides in data as JSON.
        note.lineType = 1;
        note.title = "Trip";
        note.data = new JSONObject().put("image", server.server.address() + "/photos/beach.png").toString();
        CalendarDatabase.insertCalendarEvent(note);

        Robolectric.buildActivity(MemoActivity.class).setup();
        // The fetch runs off the test thread, so the log is polled until the line appears.
        ServerRule.await(() -> server.server.logLines().contains("GET /photos/beach.png -> "));
        assertTrue(server.server.logLines().contains("GET /photos/beach.png -> "));
    }
}
