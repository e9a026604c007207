/*
 * Drives the invite screen and its SMS page, clicking rows by id and reading where each click
 * leads from the activity's next started intent or from the latest toast. Each test builds and
 * sets up its own activity, so no view state carries from one test to the next. The SMS test swaps
 * in SmsDivideShadow for the message split. It then reads the destination that the shadow
 * SmsManager recorded for the last multipart send.
 */
package cn.ralvitor.ecalendar.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import cn.ralvitor.ecalendar.sync.preferences.TwitterTokenStore;
import cn.ralvitor.ecalendar.tools.twitter.OauthTwitterActivity;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The invite rows: Twitter without a token signs in first, SMS (and its number rows), and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {
    @Test
    public void twitterInviteWithoutTokenOpensTheSignIn() {
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // The store is cleared after setup, so the click below finds no token whatever a previous
        // run left behind.
        TwitterTokenStore.getInstance(activity).clear();
        activity.findViewById(R.id.rl_twitter).performClick();
        // getNextStartedActivity hands back the oldest started intent not yet read, and null when
        // the activity started nothing.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OauthTwitterActivity.class.getName(), next.getComponent().getClassName());
        // A missing extra reads as the default 0 and fails here, so the sign-in must be asked for
        // with requestType 1.
        assertEquals(1, next.getIntExtra("requestType", 0));
        // The same click must also leave text in the static shareTitle of the sign-in activity.
        assertTrue(OauthTwitterActivity.shareTitle.length() > 0);
    }

    @Test
    public void smsRowOpensTheSmsInvite() {
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        activity.findViewById(R.id.rl_invite_smscontact).performClick();
        assertEquals(InviteBySmsActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each SMS row shows its number after Add; clearing a row removes that number alone. */
    @Test
    @Config(shadows = SmsDivideShadow.class)
    public void smsRowsKeepTheirNumbersAndClearOneByOne() {
        InviteBySmsActivity sms = Robolectric.buildActivity(InviteBySmsActivity.class).setup().get();
        // Rows are reached by child index, which counts the row views the list has laid out rather
        // than adapter positions.
        ListView rows = (ListView) sms.findViewById(R.id.lv_content);
        typeNumber(rows, 0, "13900002222");
        sms.findViewById(R.id.iv_add_phonenumber).performClick();
        // Runs the work posted by Add, so the list lays out the second row before typeNumber looks
        // up child 1.
        ShadowLooper.idleMainLooper();
        typeNumber(rows, 1, "13900003333");
        // The first row must still hold its number after Add has rebuilt the list.
        assertEquals("13900002222", ((EditText) rows.getChildAt(0).findViewById(R.id.ed_send_phonenumber)).getText().toString());

        // Clears the first row. The second row's number must then move up to child 0, neither lost
        // nor swapped.
        rows.getChildAt(0).findViewById(R.id.iv_delete_edittext).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, rows.getChildCount());
        assertEquals("13900003333", ((EditText) rows.getChildAt(0).findViewById(R.id.ed_send_phonenumber)).getText().toString());
        // Only one row is left when sending, so the recorded destination must be that remaining
        // number.
        sms.findViewById(R.id.tv_sendsms).performClick();
        // sent as a multipart message, so an invite longer than one SMS goes out whole
        assertEquals("13900003333", Shadows.shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
    }

    /** Types the number into the row's field and presses Enter, as the keyboard does. */
    private static void typeNumber(ListView rows, int row, String number) {
        EditText field = (EditText) rows.getChildAt(row).findViewById(R.id.ed_send_phonenumber);
        field.setText(number);
        // Only ACTION_DOWN is dispatched, so the row has to act on the down event of Enter.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** The WeChat invite goes through WeChat, which is not installed here. */
    @Test
    public void weixinInviteWithoutTheAppSaysNotInstalled() {
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // With no WeChat app present in the test environment, the click must stop at the toast.
        activity.findViewById(R.id.rl_invite_WXcontact).performClick();
        assertEquals(activity.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
        // Null here means the click started no activity at all.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
