/*
 * Drives a phone account through registration and a later sign-in against the test server. The
 * first screen requests an SMS code and refuses a wrong one; with the code the server logged, it
 * starts the second screen, which sets the password and signs in. The test then clears the stored
 * user id and logs in on LoginGuideActivity, first with a wrong password and then the right one.
 * Each network step is followed by ServerRule.await on a visible result, because the replies
 * arrive after the click.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginGuideActivity;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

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

/** A phone registers with the code from the server's log, then logs in with its password. */
@RunWith(RobolectricTestRunner.class)
public class PhoneFirstActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void registersWithTheLoggedCodeThenLogsInWithThePassword() throws Exception {
        String phone = "13900005555";
        // The "TypeRegist" value under progressTypeTagKey puts the first screen in registration
        // mode; the reset flow uses "TypeRestPWD" under the same key.
        Intent first = new Intent(context, PhoneFirstActivity.class).putExtra(PhoneFirstActivity.progressTypeTagKey, "TypeRegist");
        PhoneFirstActivity firstScreen = Robolectric.buildActivity(PhoneFirstActivity.class, first).setup().get();
        ((EditText) firstScreen.findViewById(R.id.et_phone)).setText(phone);
        firstScreen.findViewById(R.id.btn_identify).performClick();
        // The code is read from the server by phone number, so the request must have reached the
        // server before the code can be typed.
        ServerRule.await(() -> server.smsCode(phone) != null);
        EditText codeEdit = firstScreen.findViewById(R.id.et_identity);
        // a mistyped code is refused: a toast, and the screen stays
        int toasts = ShadowToast.shownToastCount();
        // This code differs from the one the server logged, so the server refuses it and the
        // screen must stay open.
        codeEdit.setText("12345");
        firstScreen.findViewById(R.id.btn_done).performClick();
        ServerRule.await(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(firstScreen.isFinishing());
        codeEdit.setText(server.smsCode(phone));
        firstScreen.findViewById(R.id.btn_done).performClick();
        ServerRule.await(firstScreen::isFinishing);
        Intent second = Shadows.shadowOf(firstScreen).getNextStartedActivity();
        assertEquals(PhoneSecondActivity.class.getName(), second.getComponent().getClassName());

        // The intent the first screen started is reused, so the second screen gets the phone and
        // code it was handed.
        PhoneSecondActivity secondScreen = Robolectric.buildActivity(PhoneSecondActivity.class, second).setup().get();
        EditText password = secondScreen.findViewById(R.id.edt_password);
        // the user types into the password field, which has the focus (Robolectric's activity
        // reports the focus it is told)
        password.requestFocus();
        Shadows.shadowOf(secondScreen).setCurrentFocus(password);
        password.setText("secret5");
        secondScreen.findViewById(R.id.btn_done).performClick();
        ServerRule.await(secondScreen::isFinishing);
        assertTrue(LoginManager.isLoggedIn(context));
        // The new account's user id is kept so the last check can prove the password login reaches
        // this same account.
        String uid = SyncPreferences.getInstance(context).getUserId();

        // signed out, the account logs in again on the login screen with its password, not another
        SyncPreferences.getInstance(context).setUserId("");
        LoginGuideActivity login = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        EditText loginPassword = login.findViewById(R.id.edt_password);
        loginPassword.setText("wrong5");
        // Counted just before the click, so only the failed login's toast ends the wait.
        int loginToasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.btn_login).performClick();
        ServerRule.await(() -> ShadowToast.shownToastCount() > loginToasts);
        // A wrong password must give the user-name-or-password error and leave no session.
        assertEquals(login.getString(R.string.login_userName_or_pwd_err), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginManager.isLoggedIn(context));
        loginPassword.setText("secret5");
        login.findViewById(R.id.btn_login).performClick();
        ServerRule.await(login::isFinishing);
        // A successful login finishes the screen with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertTrue(LoginManager.isLoggedIn(context));
        assertEquals(uid, SyncPreferences.getInstance(context).getUserId());
        assertEquals("PhoneLogin", AccountPrefs.getInstance(context).getLoginType());
    }
}
