/*
 * Binds the stored token and user id as an OAuth account (type 6) on a background thread and
 * reports the outcome to the handler. The bind is attempted only when both values are non-empty.
 * Status "1000" in the JSON reply marks the selection as connected and reloads calendars (2004).
 * "1005" posts 2008 with 1, and every other outcome, including an empty reply or unparsable JSON,
 * posts 2008 with 2.
 */
package cn.ralvitor.ecalendar.group;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.sync.preferences.GoogleTokenStore;

import org.json.JSONException;
import org.json.JSONObject;

final class OauthStatusThread extends Thread {
    final ManageGroupActivity activity;

    OauthStatusThread(ManageGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Shown before the token check; this thread hides it at the end only on the path where
        // both values are present.
        activity.handler.sendEmptyMessage(2000);
        GoogleTokenStore helper = GoogleTokenStore.getInstance(activity.getApplicationContext());
        String token = helper.getToken();
        String ogUid = helper.getUserId();
        String result = null;
        if (!TextUtils.isEmpty(ogUid) && !TextUtils.isEmpty(token)) {
            result = LoginManager.getInstance(activity.context).bindOauthAccount(6, ogUid, token, "");
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optString gives an empty string for a missing status, which falls to the
                    // failure branch.
                    if (json.optString("status").equals("1000")) {
                        activity.selection.setOauthConnected(true, 6);
                        activity.handler.sendEmptyMessage(2004);
                    } else if (json.optString("status").equals("1005")) {
                        activity.handler.obtainMessage(2008, 1).sendToTarget();
                    } else {
                        activity.handler.obtainMessage(2008, 2).sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.handler.obtainMessage(2008, 2).sendToTarget();
                }
            } else {
                activity.handler.obtainMessage(2008, 2).sendToTarget();
            }
            // Hides the loading view after whichever result message was posted.
            activity.handler.sendEmptyMessage(2001);
        }
    }
}
