/*
 * Watches WebView loading and, once a page reaches 100 percent, hides the birthday list and bottom
 * bar and dismisses the progress dialog.
 */
package cn.ralvitor.ecalendar.settings;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ImportWebChromeClient extends WebChromeClient {
    final ImportFaceBookBirthdayActivity activity;

    ImportWebChromeClient(ImportFaceBookBirthdayActivity importFaceBookBirthdayActivity) {
        this.activity = importFaceBookBirthdayActivity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            this.activity.listView.setVisibility(8);
            this.activity.bottomLayout.setVisibility(8);
            // progressDialog must already exist when a page finishes loading.
            this.activity.progressDialog.dismiss();
        }
        super.onProgressChanged(view, newProgress);
    }
}
