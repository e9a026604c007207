package cn.ralvitor.ecalendar.sync.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.LoginResultBean;
import cn.ralvitor.ecalendar.bean.UserInfoBean;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** A2/A6/A8: sign-in against the app's server keeps the session; logout on the server ends it. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private AppServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0, folder.getRoot());
        System.setProperty("ecalendar.server", server.address());
        // Singletons outlive a test; start signed out.
        SyncPreferences.getInstance(context).setUserId("");
    }

    @After
    public void tearDown() {
        System.clearProperty("ecalendar.server");
        server.stop();
    }

    @Test
    public void passwordLoginStoresTheSessionForRelogin() {
        LoginManager manager = LoginManager.getInstance(context);
        LoginResultBean registered = manager.register(context, "13900001111", "secret1", "", "86");
        assertEquals(1000, registered.status);
        assertFalse(LoginManager.isLoggedIn(context));

        UserInfoBean wrong = manager.login("13900001111", "nope", "86");
        assertEquals(1005, wrong.status);
        assertFalse(LoginManager.isLoggedIn(context));

        UserInfoBean bean = manager.login("13900001111", "secret1", "86");
        assertEquals(1000, bean.status);
        assertTrue(LoginManager.isLoggedIn(context));
        SyncPreferences sp = SyncPreferences.getInstance(context);
        assertEquals(bean.uid, sp.getUserId());
        assertEquals(bean.acctk, sp.getAccessToken());
        assertEquals("PhoneLogin", AccountPrefs.getInstance(context).getLoginType());
    }

    @Test
    public void thirdPartyLoginRecordsTheProvider() {
        UserInfoBean bean = LoginManager.getInstance(context).thirdPartyLogin(5, "fb-token", "fb-42", "", 1);
        assertEquals(1000, bean.status);
        assertTrue(LoginManager.isLoggedIn(context));
        assertEquals("FacebookLogin", AccountPrefs.getInstance(context).getLoginType());
    }
}
