/*
 * Runs the update check off the main thread. It reads the installed package info, asks the update
 * server through UpdateChecker, and stores both results on the shared UpdateController. When the
 * server reports a newer version, it records that in UpdatePrefs and posts message 1 to the
 * controller's handler, which shows the update dialog. When the server reports a non-zero version
 * that is not newer, it clears those prefs and deletes the downloaded apk directory.
 */
package cn.ralvitor.ecalendar.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppConfig;

import java.io.File;

final class UpdateCheckThread extends Thread {

    final UpdateController controller;
    final Context context;

    UpdateCheckThread(UpdateController updateController, Context context) {
        super();
        controller = updateController;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            PackageManager packageManager = context.getPackageManager();
            controller.packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            UpdateChecker check = new UpdateChecker();
            check.checkUpdate(context, controller.packageInfo.packageName);
            controller.updateInfo = check.getUpdateInfo();
            // Version names are compared as numbers with the dots removed
            int localVersion = 0;
            int remoteVersion = 0;
            // A name that is not all digits once the dots are removed, such as "1.2b", counts as 0
            // instead of stopping the check.
            try {
                if (!TextUtils.isEmpty(controller.packageInfo.versionName)) {
                    localVersion = Integer.parseInt(controller.packageInfo.versionName.trim().replaceAll("\\.", ""));
                }
            } catch (Exception e) {
                localVersion = 0;
            }
            try {
                if (!TextUtils.isEmpty(controller.updateInfo.versionName)) {
                    remoteVersion = Integer.parseInt(controller.updateInfo.versionName.trim().replaceAll("\\.", ""));
                }
            } catch (Exception exception1) {
                remoteVersion = 0;
            }
            // An update counts as newer with a higher versionCode. With equal codes, the names
            // must differ and the dot-stripped numbers must be higher: local "1.2.9" (129) against
            // remote "1.3.0" (130) qualifies.
            if (controller.updateInfo.versionCode > controller.packageInfo.versionCode || controller.updateInfo.versionCode == controller.packageInfo.versionCode && !TextUtils.equals(controller.updateInfo.versionName, controller.packageInfo.versionName) && localVersion < remoteVersion) {
                controller.updatePrefs.setNeedCheckUpdate(true);
                controller.updatePrefs.setNeedUpdateCode(controller.updateInfo.versionName);
                controller.handler.sendEmptyMessage(1);
            } else
            if (controller.updateInfo.versionCode != 0) {
                controller.updatePrefs.setNeedCheckUpdate(false);
                controller.updatePrefs.setNeedUpdateCode("");
                UpdateController.deleteDir(new File(AppConfig.apksDir));
            }
        } catch (PackageManager.NameNotFoundException namenotfoundexception) {
            namenotfoundexception.printStackTrace();
        }
    }
}
