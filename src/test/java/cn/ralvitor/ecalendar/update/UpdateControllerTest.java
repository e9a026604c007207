package cn.ralvitor.ecalendar.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.ralvitor.ecalendar.tools.weather.FreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** The startup check asks the server and remembers a newer version for the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class UpdateControllerTest {
    @Rule
    public ServerRule server = new ServerRule();


    @Test
    public void newerVersionIsRemembered() throws Exception {
        server.put("update.json",
                "<r><vc>999</vc><vn>99.0</vn><vd>fixes</vd><url>http://h.example/a.apk</url><md5>abc</md5><f>0</f></r>");
        Context ctx = RuntimeEnvironment.getApplication();
        new UpdateController().checkUpdate(ctx);
        UpdatePrefs prefs = UpdatePrefs.getInstance(ctx);
        // The version name is the last thing the check stores.
        ServerRule.await(() -> !prefs.getNeedUpdateCode().isEmpty());
        assertTrue(prefs.isNeedCheckUpdate());
        assertEquals("99.0", prefs.getNeedUpdateCode());
    }

    /** An indented reply with an empty force-update field still stores the clean version name. */
    @Test
    public void indentedReplyWithEmptyForceFlagGivesVersionName() throws Exception {
        server.put("update.json", "<r>\n  <vc>999</vc>\n  <vn>99.0</vn>\n  <vd>fixes</vd>\n  <f></f>\n</r>");
        Context ctx = RuntimeEnvironment.getApplication();
        new UpdateController().checkUpdate(ctx);
        UpdatePrefs prefs = UpdatePrefs.getInstance(ctx);
        ServerRule.await(() -> !prefs.getNeedUpdateCode().isEmpty());
        assertEquals("99.0", prefs.getNeedUpdateCode());
    }
}
