package cn.ralvitor.ecalendar.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.ralvitor.ecalendar.tools.weather.FreshState;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

/** S6: the startup check asks the server and remembers a newer version for the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class UpdateControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void freshState() {
        FreshState.reset();
    }

    @Test
    public void newerVersionIsRemembered() throws Exception {
        Files.write(new File(folder.getRoot(), "update.json").toPath(),
                "<r><vc>999</vc><vn>99.0</vn><vd>fixes</vd><url>http://h.example/a.apk</url><md5>abc</md5><f>0</f></r>"
                        .getBytes(StandardCharsets.UTF_8));
        AppServer server = AppServer.start(0, folder.getRoot());
        System.setProperty("ecalendar.server", server.address());
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            new UpdateController().checkUpdate(ctx);
            UpdatePrefs prefs = UpdatePrefs.getInstance(ctx);
            // The version name is the last thing the check stores.
            for (int i = 0; i < 100 && prefs.getNeedUpdateCode().isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(prefs.isNeedCheckUpdate());
            assertEquals("99.0", prefs.getNeedUpdateCode());
        } finally {
            System.clearProperty("ecalendar.server");
            server.stop();
        }
    }
}
