/*
 * Calls ErrorMessageHelper.getErrorMessage directly with a request kind, a reply status and the
 * server's text, and compares each result with the app's string resources. No server is involved.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.errors;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A failed account reply becomes the text the phone screens show. */
@RunWith(RobolectricTestRunner.class)
public class ErrorMessageHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void statusOneThousandFiveDependsOnTheRequest() {
        // The same status 1005 gives three different strings, chosen by the ErrorCode passed: a
        // wrong verify code for fast login, an existing user name for registration, and an unknown
        // user for a password reset.
        assertEquals(context.getString(R.string.err_verify_code_wrong),
                ErrorMessageHelper.getErrorMessage(context, ErrorCode.FAST_LOGIN, 1005, ""));
        assertEquals(context.getString(R.string.register_already_exists_username),
                ErrorMessageHelper.getErrorMessage(context, ErrorCode.REGISTER, 1005, ""));
        assertEquals(context.getString(R.string.user_not_exist),
                ErrorMessageHelper.getErrorMessage(context, ErrorCode.RESET_PWD, 1005, ""));
    }

    @Test
    public void noReplyIsANetworkErrorAndUnknownStatusShowsTheServerText() {
        // Status -1 yields the network-exception text, and the empty server text is not used.
        assertEquals(context.getString(R.string.netException),
                ErrorMessageHelper.getErrorMessage(context, ErrorCode.BIND_PHONE, -1, ""));
        // A mapped status wins over the server's text: 1002 on a verify-code request gives the
        // wrong-phone string, not "invalid-phone".
        assertEquals(context.getString(R.string.wrongPhoneNum),
                ErrorMessageHelper.getErrorMessage(context, ErrorCode.GET_VERIFY_CODE, 1002, "invalid-phone"));
        // An unmapped status such as 1099 falls back to the server's own text, returned as given.
        assertEquals("quota used up",
                ErrorMessageHelper.getErrorMessage(context, ErrorCode.GET_VERIFY_CODE, 1099, "quota used up"));
    }
}
