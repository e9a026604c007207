/*
 * Receives message 1 from UpdateCheckThread on the handler's thread and shows the update dialog
 * over the activity that ApplicationManager reports as current. It builds the message text from
 * the installed and remote versions, checks whether an apk downloaded earlier can be installed
 * directly, and connects the dialog's buttons to CancelClickListener and InstallClickListener.
 * Nothing is shown when no activity is current, and any exception during setup is only logged.
 * Other message codes are ignored.
 */
package cn.ralvitor.ecalendar.update;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import java.io.File;

final class UpdateHandler extends android.os.Handler {

    final UpdateController controller;

    UpdateHandler(UpdateController updateController) {
        super();
        controller = updateController;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 1:
                boolean apkReady = false;
                String dialogText = "";
                // The text is built from labelled lines: for installed "1.2.0" and remote "1.3.0"
                // it reads the installed label and "1.2.0", a newline, the remote label and
                // "1.3.0", a newline, then the description label, a colon and the server's
                // description.
                if (controller.packageInfo != null)
                    dialogText = (new StringBuilder()).append(dialogText).append
                        (controller.context.getString(R.string.settingsActivity_1)).append(controller.packageInfo.versionName).append("\n").toString();
                if (controller.updateInfo != null)
                    dialogText = (new StringBuilder()).append(dialogText)
                        .append(controller.context.getString(R.string.settingsActivity_2)).append
                            (controller.updateInfo.versionName).append("\n").append(controller.context.getString(R.string.describe)).append(":").append(controller.updateInfo.description)
                        .toString();
                try {
                    Activity currentActivity = ApplicationManager.getInstance().getCurrentActivity();
                    if (currentActivity != null) {
                        Context context = controller.context;
                        UpdateInfo updateInfo = controller.updateInfo;
                        UpdatePrefs p = UpdatePrefs.getInstance(context);
                        String apkPath = p.getDownApkPath();
                        File file = new File(apkPath);
                        // A previously downloaded apk is only reused when its checksum and version match
                        if (file.exists()) {
                            // A checksum mismatch deletes the whole apk directory, so a fresh
                            // download is needed.
                            if (!CalendarUtils.checkFileMd5(apkPath, updateInfo.md5)) {
                                UpdateController.deleteDir(new File(AppConfig.apksDir));
                            } else {
                                // The downloaded apk's version is read from the same preferences
                                // file that setDownApkVersionCode and setDownApkVersionName write.
                                int versionCode = p.prefs.getInt("DownApkVersionCode", 0);
                                String versionName = p.prefs.getString("DownApkVersionName", "");
                                // An apk older than the advertised update is also deleted, and so
                                // is one with the same code but a different name; stored code 5
                                // against remote code 6 deletes it.
                                if (updateInfo.versionCode > versionCode || updateInfo.versionCode == versionCode && !TextUtils.equals(updateInfo.versionName, versionName)) {
                                    UpdateController.deleteDir(new File(AppConfig.apksDir));
                                } else {
                                    apkReady = true;
                                }
                            }
                        }
                        // A forceUpdate of 1 makes any close without the positive button clear app
                        // state.
                        boolean forceUpdate = controller.updateInfo.forceUpdate == 1;
                        UpdateDialog updateDialog = new UpdateDialog(currentActivity);
                        updateDialog.setUpdateInfo(controller.updateInfo);
                        updateDialog.setNeedRestart(forceUpdate);
                        updateDialog.setTitle(controller.context.getString(R.string.settingsActivity_4));
                        updateDialog.setMessage(dialogText);
                        updateDialog.setNegativeButton(controller.context.getString(R.string.btn_cancel), new CancelClickListener(this));
                        // Background download is turned off when an installable apk already
                        // exists, and the positive label switches between install and update to
                        // match.
                        updateDialog.setAutoDownload(!apkReady);
                        updateDialog
                            .setPositiveButton
                                (apkReady ? controller.context.getString(R.string.update_install) : controller.context.getString(R.string.settingsActivity_5), new InstallClickListener(this, apkReady, currentActivity)
                                );
                        updateDialog.show();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
        }
    }
}
