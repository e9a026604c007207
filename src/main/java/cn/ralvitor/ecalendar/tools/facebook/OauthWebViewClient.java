/*
 * Intercepts every WebView navigation on the Facebook sign-in screen. For redirects to the
 * callback address, the access token and expiry are cut out of the URL and written to the
 * activity, which then fetches the profile. Any other URL is loaded again through loadAuthPage, so
 * the loading view and the start message repeat for each page.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.holder.SelectionState;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OauthWebViewClient extends WebViewClient {
    final OauthFaceBookActivity activity;

    OauthWebViewClient(OauthFaceBookActivity activity) {
        this.activity = activity;
    }

    @Override public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        // Returning true for any non-null URL means the WebView never loads a page by itself; a
        // null URL returns false.
        if (url != null) {
            result = true;
            if (url.startsWith("http://calendar.example/oauth/facebook_callback")) {
                // The match runs from "#access_token=" to the end of the URL, and 14 is the length
                // of that prefix, so "#access_token=abc&expires_in=60" yields "abc".
                Pattern token = Pattern.compile("#access_token=.*");
                Matcher m = token.matcher(url);
                if (m.find()) {
                    String accessToken = m.group();
                    if (accessToken.contains("&")) {
                        activity.accessToken =
                            accessToken.substring(14, accessToken.indexOf("&"));//14
                    } else {
                        activity.accessToken = accessToken.substring(14);
                    }
                }

                // In the same way, 11 is the length of "expires_in=", so the example above yields
                // 60 and expireTime becomes now plus 60000 ms.
                Pattern token2 = Pattern.compile("expires_in=.*");
                Matcher m2 = token2.matcher(url);
                long expires_in = 0;
                if (m2.find()) {
                    String exp_in = m2.group();
                    if (exp_in.contains("&")) {
                        exp_in = exp_in.substring(11, exp_in.indexOf("&"));//11
                    } else {
                        exp_in = exp_in.substring(11);//11
                    }
                    long time = System.currentTimeMillis();
                    expires_in += Long.valueOf(exp_in);
                    activity.expireTime = time + expires_in * 1000;
                }
                // If no token was found, SelectionState(5, false) is posted and a failure message
                // with the oauth_facebook_failed text goes to the handler as what 0x04.
                if (!TextUtils.isEmpty(activity.accessToken)) {
                    activity.fetchUserProfile(activity.getApplicationContext(), activity.accessToken);
                } else {
                    EventBus.getDefault().post(new SelectionState(5, false));
                    Message message = activity.handler.obtainMessage(MSG_AUTH_FAILED);
                    message.getData()
                        .putString("msg", activity.appContext.getString(R.string.oauth_facebook_failed));
                    activity.handler.sendMessage(message);
                }
            } else {
                activity.loadAuthPage(url);
            }
        }
        return result;
    }

    private static final int MSG_AUTH_FAILED = 0x04;
}
