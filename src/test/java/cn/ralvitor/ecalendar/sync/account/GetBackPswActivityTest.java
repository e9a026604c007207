package cn.ralvitor.ecalendar.sync.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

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

/** A5: a forgotten password of an email account opens the server's reset page the reply names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationManager.class)
public class GetBackPswActivityTest {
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
    public void emailAccountGetsTheResetPage() throws Exception {
        LoginManager.getInstance(context).register(context, "bob@mail.example", "secret1", "Bob", null);
        GetBackPswActivity activity = Robolectric.buildActivity(GetBackPswActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_register_email)).setText("bob@mail.example");
        activity.findViewById(R.id.button1).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("webUrl"), next.getStringExtra("webUrl").endsWith("/api/resetpwd_page?user=bob%40mail.example"));
    }
}
