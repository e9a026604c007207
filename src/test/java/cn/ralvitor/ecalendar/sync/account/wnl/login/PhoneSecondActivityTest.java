package cn.ralvitor.ecalendar.sync.account.wnl.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;


import im.ecloud.ecalendar.pro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerRule;

/** Step two of the reset flow asks for a valid password before it sends anything. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSecondActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void tooShortPasswordIsRefused() {
        PhoneSecondActivity activity = openPasswordReset();
        assertEquals(activity.getString(R.string.get_back_password),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+86 13900001111", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());

        activity.passwordEdit.setText("1");
        activity.findViewById(R.id.btn_done).performClick();
        assertNotNull(activity.passwordEdit.getError());
        assertFalse(activity.loadingDialog.isShowing());
    }

    /** The password rule is 6 to 20 characters, as its message says. */
    @Test
    public void twentyCharacterPasswordIsTaken() throws InterruptedException {
        PhoneSecondActivity activity = openPasswordReset();
        activity.passwordEdit.setText("abcdefghij0123456789");
        activity.findViewById(R.id.btn_done).performClick();
        assertNull(activity.passwordEdit.getError());
        assertTrue(activity.loadingDialog.isShowing());
        // The request's reply is taken here, so it reaches no later test's screen.
        ServerRule.await(() -> !activity.loadingDialog.isShowing());
    }

    /** The second step of a password reset, as the first hands it the phone and its code. */
    private static PhoneSecondActivity openPasswordReset() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneSecondActivity.class)
                .putExtra(PhoneFirstActivity.progressTypeTagKey, "TypeRestPWD")
                .putExtra(PhoneFirstActivity.phoneTagKey, "13900001111")
                .putExtra(PhoneSecondActivity.EXTRA_VERIFY_CODE, "123456")
                .putExtra("areacode", "86");
        return Robolectric.buildActivity(PhoneSecondActivity.class, intent).setup().get();
    }
}
