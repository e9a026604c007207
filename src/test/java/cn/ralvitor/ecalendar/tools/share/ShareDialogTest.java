package cn.ralvitor.ecalendar.tools.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.ralvitor.ecalendar.tools.facebook.FacebookTokenStore;
import cn.ralvitor.ecalendar.tools.share.processor.ShareListener;
import cn.ralvitor.ecalendar.tools.share.processor.ShareProcessor;
import cn.ralvitor.ecalendar.tools.share.processor.WeChatSimpleShareTask;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A13 (and A8's Facebook token): the share sheet's processors and the direct-post channels. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    @Test
    public void weixinShareWithoutTheAppReportsNotInstalled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(activity);
        dialog.setSimpleMode();
        dialog.setShareContent("body", "A title", "http://img.example/a.png", "http://calendar.example/e/1");
        final String[] error = new String[1];
        ShareProcessor processor = new WeChatSimpleShareTask(0, ShareState.instance);
        processor.listener = new ShareListener() {
            public void onError(int errorType, String message) {
                error[0] = errorType + ":" + message;
            }

            public void onStart() {
            }

            public void onSuccess() {
                error[0] = "shared";
            }
        };
        processor.startShare();
        processor.thread.join(5000);
        assertEquals("404:" + activity.getString(R.string.wx_not_installed), error[0]);
        assertEquals("http://img.example/a.png", ShareState.instance.getImageShareUrl());
        assertEquals("", ShareState.instance.getTextShareUrl());
    }

    @Test
    public void facebookPostsDirectlyOnlyWithAStoredToken() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FacebookTokenStore.getInstance(activity).clear();
        assertFalse(ShareUtils.isShareEnabled(activity, ShareUtils.FACEBOOK));
        final String[] result = new String[1];
        ShareUtils.shareToFacebook(activity, "hi", "", "", new ShareCallback() {
            public void onSuccess() {
                result[0] = "ok";
            }

            public void onError(String message) {
                result[0] = "error";
            }
        });
        assertEquals("error", result[0]);
        FacebookTokenStore.getInstance(activity).save("token", "42", "Ann", 0, "{}");
        assertTrue(ShareUtils.isShareEnabled(activity, ShareUtils.FACEBOOK));
    }
}
