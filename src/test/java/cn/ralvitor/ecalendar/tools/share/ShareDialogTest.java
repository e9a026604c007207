/*
 * Drives ShareDialog and ShareUtils. The WeChat and SMS cells of the share sheet are clicked. A
 * task's detail screen opens the sheet through its share button. Facebook sharing is checked
 * before and after a token is saved in FacebookTokenStore. Outcomes are read from the started
 * intent, the latest toast, ShareState.instance and a callback.
 */
package cn.ralvitor.ecalendar.tools.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.facebook.FacebookTokenStore;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerRule;

/** The share sheet's channels. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    /** WeChat on the sheet without the WeChat app says so; the image link is what would be shared. */
    @Test
    public void weixinShareWithoutTheAppSaysNotInstalled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setSimpleMode();
        // The third argument is the image URL asserted at the end. In the SMS test the second
        // argument is what becomes the message.
        dialog.setShareContent("body", "A title", "http://img.example/a.png", "http://calendar.example/e/1");
        dialog.show();
        dialog.findViewById(R.id.ll_wx_py).performClick();
        String notInstalled = activity.getString(R.string.wx_not_installed);
        // The toast is awaited rather than read at once, because it may appear after the click
        // returns.
        ServerRule.await(() -> notInstalled.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());
        assertEquals("http://img.example/a.png", ShareState.instance.getImageShareUrl());
        // Only the image link is recorded on this path; the text share URL stays empty.
        assertEquals("", ShareState.instance.getTextShareUrl());
    }

    /** SMS on the sheet opens the SMS app with the shared title as the message. */
    @Test
    public void smsItemStartsTheSmsAppWithTheSharedText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(activity);
        // The image URL is empty, and the message is expected to be the title alone, without the
        // body or the link.
        dialog.setShareContent("body", "Team dinner on Friday", "", "http://calendar.example/e/2");
        dialog.show();
        dialog.findViewById(R.id.ll_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // "smsto:" with no number leaves the recipient to be chosen in the SMS app.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("Team dinner on Friday", sms.getStringExtra("sms_body"));
    }

    /** A task shared from its detail screen carries its date and time. */
    @Test
    public void sharedTaskTextHasTheTaskDate() {
        // Month 12 is December. The shared text is expected to contain "December 16, 2026 12:45",
        // built from these start fields.
        ScheduleEvent task = new ScheduleEvent();
        task.lineType = 8;
        task.subCatId = 8001;
        task.title = "Review";
        task.isNormal = 1;
        task.startYear = 2026;
        task.startMonth = 12;
        task.startDate = 16;
        task.startHour = 12;
        task.startMinute = 45;
        CalendarDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        int id = (int) CalendarDatabase.insertCalendarEvent(task);
        // buildIntent takes the task id and the day the detail is shown for.
        Activity detail = Robolectric.buildActivity(TaskDetailNewVisionActivity.class, TaskDetailNewVisionActivity.buildIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), id, 2026, 12, 16)).setup().get();
        detail.findViewById(R.id.iv_share).performClick();
        // The share button shows a dialog, and the latest dialog is taken as the share sheet. Its
        // SMS cell makes the detail activity start the intent whose body is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sms).performClick();
        String sms = shadowOf(detail).getNextStartedActivity().getStringExtra("sms_body");
        // The message is passed as the assertion text, so a failure prints the full shared text.
        assertTrue(sms, sms.contains("December 16, 2026 12:45"));
    }

    /**
     * Checks that Facebook sharing is enabled only while a token is stored, and that sharing
     * without one reports an error through the callback.
     */
    @Test
    public void facebookPostsDirectlyOnlyWithAStoredToken() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the store first means the test starts with no saved token.
        FacebookTokenStore.getInstance(activity).clear();
        assertFalse(ShareUtils.isShareEnabled(activity, ShareUtils.FACEBOOK));
        final String[] result = new String[1];
        // Without a token, shareToFacebook reports through onError. result[0] is read right after
        // the call, so the callback must run before the call returns.
        ShareUtils.shareToFacebook(activity, "hi", "", "", new ShareCallback() {
            public void onSuccess() {
                result[0] = "ok";
            }

            public void onError(String message) {
                result[0] = "error";
            }
        });
        assertEquals("error", result[0]);
        // Once a token is saved, isShareEnabled reports Facebook as available.
        FacebookTokenStore.getInstance(activity).save("token", "42", "Ann", 0, "{}");
        assertTrue(ShareUtils.isShareEnabled(activity, ShareUtils.FACEBOOK));
    }
}
