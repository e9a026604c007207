/*
 * When a page reaches 100 percent progress, hides the loading view and sends what 0x01 to the
 * activity's handler; lower progress values change nothing.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class OauthWebChromeClient extends WebChromeClient {
    final OauthFaceBookActivity activity;

    OauthWebChromeClient(OauthFaceBookActivity activity) {
        this.activity = activity;
    }

    @Override public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            activity.loadingView.setVisibility(View.GONE);
            activity.handler.sendEmptyMessage(MSG_HIDDEN_WHITE);
        }
        super.onProgressChanged(view, newProgress);
    }

    private static final int MSG_HIDDEN_WHITE = 0x01;
}
