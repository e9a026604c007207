/*
 * Runs the personal centre and two login screens against ServerRule's server. Each account is
 * created with LoginManager.register before a login is tried. In some tests the centre stays open
 * while a login happens on another screen, so its labels must update on their own as user info
 * arrives. The email test also removes the server address for one attempt to exercise the network
 * error path.
 */
package cn.ralvitor.ecalendar.sync.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralvitor.ecalendar.PersonalCenterActivity;

import im.ecloud.ecalendar.pro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/**
 * The account centre signed out and after a login, and email login against the
 * app's server.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accountCentreSignedOutShowsTheDefaultName() {
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals(activity.getString(R.string.ml_username),
                ((TextView) activity.findViewById(R.id.tv_nickName)).getText().toString());
    }

    @Test
    public void emailLoginSignsInAndReturnsOk() throws Exception {
        // The account must exist on the server before the screen can sign into it. The email
        // serves as both account and name, with no country code.
        LoginManager.getInstance(context).register(context, "ann@mail.example", "secret1", "ann@mail.example", null);
        EmailLoginActivity activity = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.autocompletetv_account)).setText("ann@mail.example");
        ((EditText) activity.findViewById(R.id.edt_password)).setText("secret1");
        // offline (the app's own, unreachable server): no reply ends in the network error
        String address = System.getProperty("ecalendar.server");
        System.clearProperty("ecalendar.server");
        activity.findViewById(R.id.btn_login).performClick();
        ServerRule.await(() -> ShadowToast.shownToastCount() > 0);
        // The failed attempt shows the netException toast and hides the loading view again, so the
        // button can be used once more.
        assertEquals(activity.getString(R.string.netException), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        // Restoring the address makes the second click reach the test server.
        System.setProperty("ecalendar.server", address);
        activity.findViewById(R.id.btn_login).performClick();
        ServerRule.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(LoginManager.isLoggedIn(context));
        // AccountPrefs records this login's type as "EmailLogin".
        assertEquals("EmailLogin", AccountPrefs.getInstance(context).getLoginType());
    }

    /** A password login from the open centre loads the user info, and the centre shows the bound phone. */
    @Test
    public void loginFromTheOpenCentreShowsTheBoundPhone() throws Exception {
        // The account is registered with country code "86", so the centre shows "+86 13900001111",
        // with the code and number joined by a space.
        LoginManager.getInstance(context).register(context, "13900001111", "secret1", "Ann", "86");
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // The centre was built before the login, so the checks below need it to refresh by itself
        // once the user info loads.
        LoginGuideActivity login = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13900001111");
        ((EditText) login.findViewById(R.id.edt_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        TextView phone = centre.findViewById(R.id.tv_phone);
        // Waits on the number's tail because the code is added in front of it. The full string is
        // checked next.
        ServerRule.await(() -> phone.getText().toString().endsWith("13900001111"));
        assertEquals("+86 13900001111", phone.getText().toString());
        assertEquals("Ann", ((TextView) centre.findViewById(R.id.tv_nickName)).getText().toString());
    }

    /** After a Facebook login the centre shows the user info's name, not the stored account ("1005"). */
    @Test
    public void facebookLoginShowsTheNameFromTheUserInfo() throws Exception {
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        TextView name = centre.findViewById(R.id.tv_nickName);
        // The centre is already showing when "fb-9" signs in.
        ServerRule.signIn("fb-9");
        // a new Facebook account has no name in its user info yet
        ServerRule.await(() -> name.getText().length() == 0);
        // An empty name passes, which rules out the stored account being shown in its place.
        assertEquals("", name.getText().toString());
    }
}
