package cn.ralvitor.ecalendar.sync.account.wnl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.LoginGuideActivity;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

import im.ecloud.ecalendar.pro.R;

import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** Issue 10: a phone registers with the code from the server's log, then logs in with its password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class PhoneFirstActivityTest {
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

    /** Lets the app's worker threads and the main looper run until the condition holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private String loggedCode(String phone) {
        for (String line : server.logLines()) {
            if (line.startsWith("SMS code for " + phone + ": ")) {
                return line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return null;
    }

    @Test
    public void registersWithTheLoggedCodeThenLogsInWithThePassword() throws Exception {
        String phone = "13900005555";
        Intent first = new Intent(context, PhoneFirstActivity.class).putExtra(PhoneFirstActivity.progressTypeTagKey, "TypeRegist");
        PhoneFirstActivity firstScreen = Robolectric.buildActivity(PhoneFirstActivity.class, first).setup().get();
        ((EditText) firstScreen.findViewById(R.id.et_phone)).setText(phone);
        firstScreen.findViewById(R.id.btn_identify).performClick();
        await(() -> loggedCode(phone) != null);
        EditText codeEdit = firstScreen.findViewById(R.id.et_identity);
        // a mistyped code is refused: a toast, and the screen stays
        int toasts = ShadowToast.shownToastCount();
        codeEdit.setText("12345");
        firstScreen.findViewById(R.id.btn_done).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(firstScreen.isFinishing());
        codeEdit.setText(loggedCode(phone));
        firstScreen.findViewById(R.id.btn_done).performClick();
        await(firstScreen::isFinishing);
        Intent second = Shadows.shadowOf(firstScreen).getNextStartedActivity();
        assertEquals(PhoneSecondActivity.class.getName(), second.getComponent().getClassName());

        PhoneSecondActivity secondScreen = Robolectric.buildActivity(PhoneSecondActivity.class, second).setup().get();
        EditText password = secondScreen.findViewById(R.id.edt_password);
        // the user types into the password field, which has the focus (Robolectric's activity
        // reports the focus it is told)
        password.requestFocus();
        Shadows.shadowOf(secondScreen).setCurrentFocus(password);
        password.setText("secret5");
        secondScreen.findViewById(R.id.btn_done).performClick();
        await(secondScreen::isFinishing);
        assertTrue(LoginManager.isLoggedIn(context));
        String uid = SyncPreferences.getInstance(context).getUserId();

        // signed out, the account logs in again on the login screen with its password
        SyncPreferences.getInstance(context).setUserId("");
        LoginGuideActivity login = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_password)).setText("secret5");
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertTrue(LoginManager.isLoggedIn(context));
        assertEquals(uid, SyncPreferences.getInstance(context).getUserId());
    }
}
