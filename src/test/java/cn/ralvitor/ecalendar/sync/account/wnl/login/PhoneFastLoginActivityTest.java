package cn.ralvitor.ecalendar.sync.account.wnl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.sync.account.SetPswActivity;

import im.ecloud.ecalendar.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

/** A3: an SMS code signs a new phone in, and an account without a password goes on to set one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class PhoneFastLoginActivityTest {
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
    public void codeLoginOfANewPhoneAsksForAPassword() throws Exception {
        PhoneFastLoginActivity activity = Robolectric.buildActivity(PhoneFastLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900003333");
        activity.findViewById(R.id.btn_identify).performClick();
        // the number goes out in the app's cipher; the server logs the code under the number
        String code = null;
        for (int i = 0; i < 100 && code == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (String line : server.logLines()) {
                if (line.startsWith("SMS code for 13900003333: ")) {
                    code = line.substring(line.lastIndexOf(' ') + 1);
                }
            }
        }
        ((EditText) activity.findViewById(R.id.et_identity)).setText(code);
        activity.findViewById(R.id.btn_done).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(LoginManager.isLoggedIn(context));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPswActivity.class.getName(), next.getComponent().getClassName());
    }
}
