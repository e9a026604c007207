/*
 * Positive button of the update dialog: starts DownloadMarketService with the app name and the
 * url, md5, version code and name from activity.updateInfo, then closes the dialog.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import cn.ralvitor.ecalendar.download.DownloadMarketService;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class DownloadUpdateListener
        implements android.view.View.OnClickListener {

    final UserSettingsHandler handler;
    final CustomDialog dialog;

    DownloadUpdateListener(UserSettingsHandler userSettingsHandler, CustomDialog customDialog) {
        handler = userSettingsHandler;
        dialog = customDialog;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // updateInfo is non-null here because UserSettingsHandler builds this dialog only after
        // checking it in message 12.
        DownloadMarketService.startDownload(handler.activity, handler.activity.getString(R.string.app_name), handler.activity.updateInfo.url, handler.activity.updateInfo.md5, false, handler.activity.updateInfo.versionCode, handler.activity.updateInfo.versionName);
        dialog.dismiss();
    }
}
