/*
 * Serves a third-party calendar list with one CalDAV entry from the server rule and signs in. The
 * list screen's first item is clicked, and the account screen is built from the intent that click
 * started. A user name and password are then submitted. The test waits for the account screen to
 * finish and checks the latest toast text.
 */
package cn.ralvitor.ecalendar.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import im.ecloud.ecalendar.pro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** A service picked from the server's list is signed in to from its account screen. */
@RunWith(RobolectricTestRunner.class)
public class ThirdCalendarAccountTest {
    /**
     * The rule serves the paths the test puts and is shared with the static signIn and await
     * helpers.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void accountSignedInFromTheServiceListIsAccepted() throws Exception {
        // The list holds a single entry, so position 0 below is that service.
        server.put("thirdcalendar/config.json", "{\"status\":1000,\"data\":[{\"name\":\"iCloud\",\"image\":\"\","
                + "\"service\":\"icloud\",\"type\":\"caldav\"}]}");
        // Signs in before the list screen is built, so its requests run as a signed-in user.
        ServerRule.signIn("tc-11");
        ThirdCalendarConfigActivity list = Robolectric.buildActivity(ThirdCalendarConfigActivity.class).setup().get();
        // The adapter is set only after the list's request completes, so clicking before then
        // would have no row.
        ServerRule.await(() -> list.listView.getAdapter() != null);
        // A null view with position 0 and id 0 is enough for the click listener, which reads the
        // item by position.
        list.listView.performItemClick(null, 0, 0);
        Intent picked = shadowOf(list).getNextStartedActivity();
        assertEquals("icloud", picked.getStringExtra("service"));
        // Robolectric never starts the picked activity itself; building it from the intent passes
        // on the "service" extra.
        ThirdCalendarAccountActivity account = Robolectric.buildActivity(ThirdCalendarAccountActivity.class, picked)
                .setup().get();
        account.accountInput.setText("me@icloud.example");
        account.passwordInput.setText("secret");
        account.findViewById(R.id.btn_login).performClick();
        // Sign-in runs asynchronously and the screen finishes when it succeeds, so isFinishing is
        // polled.
        ServerRule.await(account::isFinishing);
        assertEquals("上传成功啦！！", ShadowToast.getTextOfLatestToast());
    }
}
