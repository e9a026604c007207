package cn.ralvitor.ecalendar.ui.contact;

import static org.junit.Assert.assertEquals;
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

/** A12: inviting on Twitter without a token goes through the Twitter sign-in with the invite text. */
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
}
