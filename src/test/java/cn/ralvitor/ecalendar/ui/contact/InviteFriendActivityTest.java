package cn.ralvitor.ecalendar.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.ralvitor.ecalendar.sync.preferences.TwitterTokenStore;
import cn.ralvitor.ecalendar.tools.twitter.OauthTwitterActivity;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A12: the invite rows: Twitter without a token signs in first, SMS, and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {
    @Test
    public void twitterInviteWithoutTokenOpensTheSignIn() {
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        TwitterTokenStore.getInstance(activity).clear();
        activity.findViewById(R.id.rl_twitter).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OauthTwitterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("requestType", 0));
        assertTrue(OauthTwitterActivity.shareTitle.length() > 0);
    }

    @Test
    public void smsRowOpensTheSmsInvite() {
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        activity.findViewById(R.id.rl_invite_smscontact).performClick();
        assertEquals(InviteBySmsActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The WeChat invite goes through WeChat, which is not installed here. */
    @Test
    public void weixinInviteWithoutTheAppSaysNotInstalled() {
        InviteFriendActivity activity = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        activity.findViewById(R.id.rl_invite_WXcontact).performClick();
        assertEquals(activity.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
