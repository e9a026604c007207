package cn.ralvitor.ecalendar.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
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

/** A11: a new contact group is created on the app's server and kept in the local table. */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppServer server;
    private final Context context = RuntimeEnvironment.getApplication();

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

    @Test
    public void createdGroupGetsTheServerIdAndIsStored() throws Exception {
        LoginManager.getInstance(context).thirdPartyLogin(5, "token", "fb-7", "", 1);
        final ContactGroupBean group = new ContactGroupBean();
        group.name = "Family";
        group.icon = "";
        final String[] outcome = new String[1];
        ContactGroupManager.getInstance().createGroup(context, group, new ResultCallback() {
            public void onStart() {
            }

            public void onSuccess(Object object) {
                outcome[0] = "success";
            }

            public void onFailure(Object object) {
                outcome[0] = "failure";
            }
        });
        for (int i = 0; i < 100 && outcome[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("success", outcome[0]);
        assertTrue(group.groupId > 0);
        Cursor cursor = ContactGroupDao.queryGroupById(DatabaseHelper.getInstance(context).getDatabase(), group.groupId);
        assertTrue(cursor.moveToFirst());
        cursor.close();
    }
}
