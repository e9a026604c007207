/*
 * Covers two failing third-party sign-in paths. One presses the login_weixin button on
 * LoginGuideActivity, where the needed app is absent, and expects the not-installed toast and a
 * finishing screen. The other drives AccountSyncer directly with no stored token and records its
 * callbacks in order, using a latch to wait for the final one.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.LoginGuideActivity;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat sign-in without the WeChat app ends in "not installed" and no session, no crash. */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncerTest {
    @Test
    public void weixinButtonWithoutTheAppShowsNotInstalled() {
        LoginGuideActivity activity = Robolectric.buildActivity(LoginGuideActivity.class).setup().get();
        activity.findViewById(R.id.login_weixin).performClick();
        // The toast is checked straight after the click with no wait, so the screen must show it
        // synchronously.
        assertEquals(activity.getString(R.string.wx_not_installed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAWeixinTokenTheLoginFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The stored user id is emptied so no session exists at the start; the closing isLoggedIn
        // check then proves the failed sync created none.
        SyncPreferences.getInstance(context).setUserId("");
        final List<String> calls = new ArrayList<>();
        // Both final callbacks count the latch down, so the test can wait up to five seconds for
        // whichever comes, on any thread.
        final CountDownLatch done = new CountDownLatch(1);
        AccountSyncer syncer = new AccountSyncer();
        syncer.setCallback(new SyncCallback() {
            public void onPrepare() {
                calls.add("prepare");
            }

            public void onSuccess() {
                calls.add("success");
                done.countDown();
            }

            public void onFailure() {
                calls.add("failure");
                done.countDown();
            }
        });
        // With no token stored, the syncer is expected to call onPrepare, then onFailure, and
        // never onSuccess.
        syncer.startSync(context, 3);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Comparing the list's text checks order as well as content, so a success, or failure
        // before prepare, fails the test.
        assertEquals("[prepare, failure]", calls.toString());
        assertFalse(LoginManager.isLoggedIn(context));
    }
}
