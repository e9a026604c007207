package cn.ralvitor.ecalendar.social;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

/** A10: an added app contact comes back in the next download. */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final String[] outcome = new String[1];

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0, folder.getRoot());
        System.setProperty("ecalendar.server", server.address());
        SyncPreferences.getInstance(context).setUserId("");
    }

    @After
    public void tearDown() {
        System.clearProperty("ecalendar.server");
        server.stop();
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 100 && outcome[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void addedContactIsDownloaded() throws Exception {
        LoginManager.getInstance(context).thirdPartyLogin(5, "token", "fb-8", "", 1);
        ContactBean bob = new ContactBean();
        bob.name = "Bob";
        bob.phone = "13900002222";
        bob.areaCode = "86";
        ContactSyncManager manager = new ContactSyncManager();
        manager.addContact(context, bob, new ContactOperationListener() {
            public void onSuccess() {
                outcome[0] = "added";
            }

            public void onFailure(RespStatusResultBean statusResult) {
                outcome[0] = "failed";
            }
        });
        await();
        assertEquals("added", outcome[0]);

        outcome[0] = null;
        manager.syncListener = new ActionListener() {
            public void onStart() {
            }

            public void onSuccess(Object object) {
                outcome[0] = "listed";
            }

            public void onEmpty() {
                outcome[0] = "empty";
            }

            public void onFailure() {
                outcome[0] = "failed";
            }
        };
        manager.syncDown(context);
        await();
        assertEquals("listed", outcome[0]);
    }
}
