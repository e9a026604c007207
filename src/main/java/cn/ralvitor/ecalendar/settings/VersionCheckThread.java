/*
 * Checks for a newer app version on a background thread and reports through activity.handler. It
 * sends 11, stores the check time, looks up packageInfo once and caches it on the activity, asks
 * UpdateChecker for updateInfo and records whether an update is needed. It then sends 12, or 13 on
 * a NameNotFoundException.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.ralvitor.ecalendar.update.UpdateChecker;

final class VersionCheckThread extends Thread {

    final UserSettingsActivity activity;
    final Context context;

    VersionCheckThread(UserSettingsActivity userSettingsActivity, Context context1) {
        activity = userSettingsActivity;
        context = context1;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(11);
        // The time is stored before the check, so a failed check still counts as a check.
        activity.updatePrefs.setUpdateTime(System.currentTimeMillis());
        try {
            PackageManager packageManager = context.getPackageManager();
            if (activity.packageInfo == null) {
                activity.packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            }
            UpdateChecker updateChecker = new UpdateChecker();
            updateChecker.checkUpdate(context, activity.packageInfo.packageName);
            activity.updateInfo = updateChecker.getUpdateInfo();
            if (activity.updateInfo.versionCode > activity.packageInfo.versionCode) {
                activity.updatePrefs.setNeedCheckUpdate(true);
                activity.updatePrefs.setNeedUpdateCode(activity.updateInfo.versionName);
            } else {
                // When nothing newer exists, only the flag is cleared; the stored version name
                // keeps its previous value.
                activity.updatePrefs.setNeedCheckUpdate(false);
            }
            activity.handler.sendEmptyMessage(12);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(13);
        }
    }
}
