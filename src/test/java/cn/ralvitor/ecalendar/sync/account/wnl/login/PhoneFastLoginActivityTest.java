package cn.ralvitor.ecalendar.sync.account.wnl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.sync.account.SetPswActivity;

import im.ecloud.ecalendar.pro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.ServerRule;

/** An SMS code signs a new phone in, and an account without a password goes on to set one. */
@RunWith(RobolectricTestRunner.class)
public class PhoneFastLoginActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void codeLoginOfANewPhoneAsksForAPassword() throws Exception {
        PhoneFastLoginActivity activity = Robolectric.buildActivity(PhoneFastLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900003333");
        activity.findViewById(R.id.btn_identify).performClick();
        // the number goes out in the app's cipher; the server logs the code under the number
        ServerRule.await(() -> server.smsCode("13900003333") != null);
        String code = server.smsCode("13900003333");
        ((EditText) activity.findViewById(R.id.et_identity)).setText(code);
        activity.findViewById(R.id.btn_done).performClick();
        ServerRule.await(activity::isFinishing);
        assertTrue(LoginManager.isLoggedIn(context));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPswActivity.class.getName(), next.getComponent().getClassName());
    }
}
