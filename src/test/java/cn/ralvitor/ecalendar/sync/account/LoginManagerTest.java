package cn.ralvitor.ecalendar.sync.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.UserInfoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/**
 * A third-party sign-in against the app's server keeps the session and its provider. The phone
 * account registers and logs in through the screens in PhoneFirstActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void thirdPartyLoginRecordsTheProvider() {
        UserInfoBean bean = LoginManager.getInstance(context).thirdPartyLogin(5, "fb-token", "fb-42", "", 1);
        assertEquals(1000, bean.status);
        assertTrue(LoginManager.isLoggedIn(context));
        assertEquals("FacebookLogin", AccountPrefs.getInstance(context).getLoginType());
    }
}
