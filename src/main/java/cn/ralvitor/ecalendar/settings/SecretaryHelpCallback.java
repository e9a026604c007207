/*
 * Opens the help page in WebViewActivity when the help item is tapped, passing
 * CalendarUtils.countryCode as the country query parameter and app_help as the title.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import cn.ralvitor.ecalendar.settings.skin.SecretaryClickListener;

import im.ecloud.ecalendar.pro.R;

final class SecretaryHelpCallback implements SecretaryClickListener {
    final MySecretaryActivity activity;

    SecretaryHelpCallback(MySecretaryActivity mySecretaryActivity) {
        this.activity = mySecretaryActivity;
    }

    @Override
    public final void onItemClick() {
        // countryCode is appended without encoding, so it has to be URL-safe already.
        String url = "http://calendar-help.example/help.html?country=" + CalendarUtils.countryCode;
        WebViewActivity.start2(this.activity, url, this.activity.getString(R.string.app_help));
    }
}
