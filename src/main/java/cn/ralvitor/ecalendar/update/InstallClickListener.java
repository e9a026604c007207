/*
 * Handles the update dialog's positive button. If a downloaded package is ready, it opens the
 * installer on that file; otherwise it starts a download of the advertised update. UpdateHandler
 * decides the ready flag before it builds the dialog. The apk path comes from UpdatePrefs, and the
 * download url, checksum and version come from the controller's update info.
 */
package cn.ralvitor.ecalendar.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.ralvitor.ecalendar.download.DownloadMarketService;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.io.File;

final class InstallClickListener implements android.view.View.OnClickListener {
    final UpdateHandler handler;
    final boolean apkReady;
    final Activity activity;

    InstallClickListener(UpdateHandler updateHandler, boolean apkReady, Activity activity) {
        handler = updateHandler;
        this.apkReady = apkReady;
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // apkReady is true only when the stored apk passed UpdateHandler's checksum and version
        // checks, so the saved path can go straight to the package installer.
        if (apkReady) {
            File file = new File(UpdatePrefs.getInstance(handler.controller.context).getDownApkPath());
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(0x10000000);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // If the installer cannot be launched, the error is only logged; the dialog still
            // dismisses afterwards.
            try {
                activity.startActivity(intent);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            // This foreground download passes false, unlike the Wi-Fi background download in
            // UpdateDialog.dismiss, which passes true.
            DownloadMarketService.startDownload(handler.controller.context,
                    handler.controller.context.getString(R.string.app_name), handler.controller.updateInfo.url, handler.controller.updateInfo.md5, false, handler.controller.updateInfo.versionCode,
                    handler.controller.updateInfo.versionName);
        }
    }
}
