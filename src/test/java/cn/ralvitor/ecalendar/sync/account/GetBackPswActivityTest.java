/*
 * Registers an email account on the test server, types its address into the password-recovery
 * screen and presses the button. It then waits for the screen to finish and checks the activity it
 * started. That activity must be WebViewActivity, and its webUrl extra must end in the reset-page
 * path with the address as the user parameter.
 */
package cn.ralvitor.ecalendar.sync.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.ralvitor.ecalendar.WebViewActivity;

import im.ecloud.ecalendar.pro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.ServerRule;

/** A forgotten password of an email account opens the server's reset page the reply names. */
@RunWith(RobolectricTestRunner.class)
public class GetBackPswActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emailAccountGetsTheResetPage() throws Exception {
        // The account has to exist on the server before recovery can find it; the last argument is
        // null here, where the phone tests pass an area code.
        LoginManager.getInstance(context).register(context, "bob@mail.example", "secret1", "Bob", null);
        GetBackPswActivity activity = Robolectric.buildActivity(GetBackPswActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText_register_email)).setText("bob@mail.example");
        activity.findViewById(R.id.button1).performClick();
        // The button's reply arrives after the click, so the test waits on isFinishing before it
        // reads the started intent.
        ServerRule.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("webUrl"), next.getStringExtra("webUrl").endsWith("/api/resetpwd_page?user=bob%40mail.example"));
    }
}
