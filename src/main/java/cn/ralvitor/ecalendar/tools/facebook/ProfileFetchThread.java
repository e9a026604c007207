/*
 * Fetches the signed-in user's Facebook profile from the Graph API me endpoint with the given
 * token, asking for id, name, birthday and picture. It fills fbUserId, fbUserName and
 * fbProfileJson on the activity and then sends what 0x02. Any exception, including a network error
 * or a reply that is not JSON, sends 0x04 with a failure text under "msg". The fields are written
 * on this thread and read after the success message arrives.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.NetworkUtils;

import im.ecloud.ecalendar.pro.R;

import java.util.Hashtable;

import org.json.JSONObject;

final class ProfileFetchThread extends Thread {
    final OauthFaceBookActivity activity;
    final String token;
    final Context context;

    ProfileFetchThread(OauthFaceBookActivity activity, String token, Context context) {
        this.activity = activity;
        this.token = token;
        this.context = context;
    }

    @Override public void run() {
        JSONObject jsonResult;
        String fields = "id,name,birthday,picture";
        // 0x01 is sent before the request starts.
        activity.handler.sendEmptyMessage(MSG_HIDDEN_WHITE);
        String url = "https://graph.facebook.com/v2.3/me";
        Hashtable<String, String> values = new Hashtable<>();
        values.put("access_token", token);
        values.put("fields", fields);
        try {
            String result = NetworkUtils.getInstance().httpGet(url, values);
            jsonResult = new JSONObject(result);
            // A missing id or name becomes an empty string instead of a failure; the whole reply
            // is kept as the profile JSON, which has the picture shape that getAvatarUrl parses.
            if (jsonResult.has("id")) {
                activity.fbUserId = jsonResult.getString("id");
            } else {
                activity.fbUserId = "";
            }
            if (jsonResult.has("name")) {
                activity.fbUserName = jsonResult.getString("name");
            } else {
                activity.fbUserName = "";
            }
            activity.fbProfileJson = result;
            activity.handler.sendEmptyMessage(MSG_AUTH_SUCCESS);
        } catch (Exception e) {
            Message message = activity.handler.obtainMessage(MSG_AUTH_FAILED);
            message.getData()
                .putString("msg", context.getString(R.string.oauth_facebook_failed));
            activity.handler.sendMessage(message);
            e.printStackTrace();
        }
    }

    private static final int MSG_HIDDEN_WHITE = 0x01;
    private static final int MSG_AUTH_SUCCESS = 0x02;
    private static final int MSG_AUTH_FAILED = 0x04;
}
