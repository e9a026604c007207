/*
 * Routes every WebView navigation on the import screen: a URL holding the redirect marker ends the
 * flow, and any other URL is opened through the activity's openUrl helper. Each page start shows
 * the progress dialog, which ImportWebChromeClient dismisses when the page reaches 100 percent.
 */
package cn.ralvitor.ecalendar.settings;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.holder.DataChangedEvent;

import com.growingio.android.sdk.agent.VdsAgent;

final class ImportWebViewClient extends WebViewClient {
    final ImportFaceBookBirthdayActivity activity;

    ImportWebViewClient(ImportFaceBookBirthdayActivity importFaceBookBirthdayActivity) {
        this.activity = importFaceBookBirthdayActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A substring check, so the marker can appear anywhere in the URL, including its query.
        if (url.contains("http://redirect.example")) {
            EventBus.getDefault().post(new DataChangedEvent(6));
            this.activity.finish();
        } else {
            ImportFaceBookBirthdayActivity.openUrl(this.activity, url);
        }
        // Returning true means the WebView never loads the URL itself; both branches handle it
        // here.
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Clears any earlier message so the dialog shows with no text while the page loads.
        this.activity.progressDialog.setMessage("");
        VdsAgent.showDialog(this.activity.progressDialog);
    }
}
