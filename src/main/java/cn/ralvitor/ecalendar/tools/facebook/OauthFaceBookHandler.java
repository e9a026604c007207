/*
 * Drives the Facebook sign-in activity from four message codes, reading the token, user id, name,
 * expiry and profile that the activity has already stored in its fields. A loaded profile with no
 * user id counts as a failure. Otherwise the token is saved, and then the share is started or the
 * screen closes. Messages that arrive after the activity has begun finishing are dropped.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.holder.SelectionState;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

/**
 * 1: the page shows, the loading view hides. 2: the profile is loaded; the token is stored and a
 * login (requestType 0) ends with RESULT_OK, a share (1) posts the share. 3: the share went out.
 * 4: failed, with the text under "msg".
 */
final class OauthFaceBookHandler extends Handler {
    final OauthFaceBookActivity activity;

    OauthFaceBookHandler(OauthFaceBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Keeps late messages from showing toasts or changing the result once the screen is
        // closing.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                activity.loadingView.setVisibility(View.GONE);
                break;
            case 2:
                if (TextUtils.isEmpty(activity.fbUserId)) {
                    CalendarUtils.showToast(activity.appContext, R.string.oauth_facebook_failed);
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                    break;
                }
                // The token is saved for every request type, before any share starts.
                FacebookTokenStore.getInstance(activity.appContext).save(activity.accessToken, activity.fbUserId,
                        activity.fbUserName, activity.expireTime, activity.fbProfileJson);
                // Only requestType 1 goes on to startSyncThread; any other value, not just 0,
                // finishes with RESULT_OK.
                if (activity.requestType == 1) {
                    activity.startSyncThread();
                } else {
                    activity.loadingView.setVisibility(View.GONE);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                break;
            case 3:
                activity.loadingView.setVisibility(View.GONE);
                CalendarUtils.showToast(activity.appContext, R.string.share_success);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 4:
                activity.loadingView.setVisibility(View.GONE);
                String text = msg.getData().getString("msg");
                // Falls back to the generic failure text when the message carries no "msg".
                CalendarUtils.showToast(activity.appContext,
                        TextUtils.isEmpty(text) ? activity.appContext.getString(R.string.oauth_facebook_failed) : text);
                EventBus.getDefault().post(new SelectionState(5, false));
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
