/*
 * Listens for broadcasts aimed at LoginGuideActivity. A Google OAuth success starts the activity's
 * login thread with the stored Google token and user id. Either of the two finish actions closes
 * the activity while it is marked active.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.preferences.GoogleTokenStore;

final class LoginGuideReceiver extends BroadcastReceiver {
    final LoginGuideActivity activity;

    LoginGuideReceiver(LoginGuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action is ignored, which also keeps the action.equals calls below from
        // running on null.
        if (!TextUtils.isEmpty(action)) {
            if ("im.ecloud.ecalendar.pro_GOOGLE_OAUTHSUCCESS"
                    .equals(action)) {
                GoogleTokenStore prefs = GoogleTokenStore
                        .getInstance(activity.context);
                String token = prefs.getToken();
                String id = prefs.getUserId();
                // Both the token and the id must be stored; otherwise the broadcast is dropped and
                // no login starts.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
                    activity.startLoginThread(6, token, id, "");
                }
            } else if (action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.FINISH.ACTIVITY")
                    || action
                    .equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.FINISH.LoginGuideACTIVITY")) {
                // Only an activity whose active flag is set is finished.
                if (activity.active) {
                    activity.finish();
                }
            }
        }
    }
}
