package cn.ralvitor.ecalendar.tools.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

/**
 * T2: a task known only by its server id (as from a push or a message) is loaded from the server
 * by the detail screen, stored locally and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailBySidTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0, folder.getRoot());
        System.setProperty("ecalendar.server", server.address());
        SyncPreferences.getInstance(app).setUserId("");
    }

    @After
    public void tearDown() {
        System.clearProperty("ecalendar.server");
        server.stop();
    }

    @Test
    public void taskKnownBySidIsLoadedAndStored() throws Exception {
        LoginManager.getInstance(app).thirdPartyLogin(5, "token", "fb-7", "", 1);
        CalendarDatabase.getInstance(app);
        ScheduleEvent task = new ScheduleEvent();
        task.lineType = 8;
        task.subCatId = 8001;
        task.title = "Standup";
        task.startYear = 2026;
        task.startMonth = 3;
        task.startDate = 10;
        task.startHour = 9;
        task.data = task.toJsonString();
        int id = (int) CalendarDatabase.insertCalendarEvent(task);
        sync();
        String sid = TaskHelper.getEventTitleById(app, "" + id);
        assertEquals(false, TextUtils.isEmpty(sid));
        // the row is gone from this device; only its server id is known
        CalendarDatabase.deleteCalendarEventById(id);

        Intent intent = new Intent(app, TaskDetailNewVisionActivity.class);
        intent.putExtra("sid", sid);
        TaskDetailNewVisionActivity activity = Robolectric.buildActivity(TaskDetailNewVisionActivity.class, intent)
                .setup().get();
        for (int i = 0; i < 100 && TaskHelper.findEventId(app, sid) == -1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotEquals(-1, TaskHelper.findEventId(app, sid));
        assertEquals("Standup", activity.taskBean.title);
    }

    private void sync() throws Exception {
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
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("1000", result[0]);
    }
}
