/*
 * Runs on the settings screen's main thread and turns messages from the version check into UI.
 * Message 11 opens a progress dialog; 12 closes it and shows either a new-version dialog or an
 * up-to-date notice; 13 closes it and offers a retry; and 22 shows the wait_tongbu toast.
 * VersionCheckThread sends 11 before 12 or 13, and that order matters because 12 and 13 cancel the
 * progressDialog that 11 creates. Every message is dropped once the activity is finishing.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import im.ecloud.ecalendar.pro.R;

final class UserSettingsHandler extends Handler {

    final UserSettingsActivity activity;

    UserSettingsHandler(UserSettingsActivity userSettingsActivity) {
        activity = userSettingsActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Work is skipped while finishing so that no dialog is shown on a closing activity, and
        // that includes 12 and 13, which leave the progress dialog uncancelled.
        if (!activity.isFinishing()) {
            switch (message.what) {
                case 22:
                    CalendarUtils.showToast((Context) activity.context, activity.getString(R.string.wait_tongbu));
                    break;

                case 11:
                    // A new SimpleProgressDialog replaces any earlier one on each check, and
                    // touches outside it do not cancel it, so it stays up until 12 or 13 arrives.
                    activity.progressDialog = new SimpleProgressDialog(activity);
                    activity.progressDialog.setCanceledOnTouchOutside(false);
                    activity.progressDialog.setTip(activity.getResources().getString(R.string.settings_checking));
                    activity.progressDialog.show();
                    break;

                case 12:
                    activity.progressDialog.cancel();
                    // If either value is null, the progress dialog closes and nothing else is
                    // shown.
                    if ((activity.updateInfo != null) && (activity.packageInfo != null)) {
                        // Only a strictly higher versionCode counts as an update: installed 28 and
                        // offered 30 opens the download dialog, while 30 against 30 gives the
                        // up-to-date notice.
                        if (activity.updateInfo.versionCode > activity.packageInfo.versionCode) {
                            activity.newVersionText.setVisibility(0);
                            // This is the versionName that VersionCheckThread stored; an empty
                            // value leaves the label's existing text.
                            String newVersionName = activity.updatePrefs.getNeedUpdateCode();
                            if (!TextUtils.isEmpty(newVersionName)) {
                                activity.newVersionText.setText(newVersionName);
                            }
                            String currentVersionLine = activity.getResources().getString(R.string.settingsActivity_1) + activity.packageInfo.versionName + "\n";
                            // The message reads: settingsActivity_1, the installed versionName and
                            // a newline, then settingsActivity_2, the new versionName,
                            // settingsActivity_3 and the update description.
                            String updateMessage = (new StringBuilder()).append(currentVersionLine).append(activity.getResources().getString(R.string.settingsActivity_2)).append(activity.updateInfo.versionName).append(activity.getResources().getString(R.string.settingsActivity_3)).append(activity.updateInfo.description).toString();
                            CustomDialog updateDialog = new CustomDialog(activity);
                            updateDialog.setMessage(updateMessage);
                            updateDialog.setTipText(activity.getResources().getString(R.string.settingsActivity_4));
                            updateDialog.setPositiveButton(activity.getResources().getString(R.string.settingsActivity_5), new DownloadUpdateListener(this, updateDialog));
                            updateDialog.setNegativeButton(activity.getResources().getString(R.string.settingsActivity_6), new UpdateCancelListener(this, updateDialog));
                            updateDialog.show();
                        } else {
                            CustomDialog upToDateDialog = new CustomDialog(activity);
                            upToDateDialog.setTipText(activity.getResources().getString(R.string.settingsActivity_9));
                            upToDateDialog.setMessage(activity.getResources().getString(R.string.settingsActivity_7));
                            upToDateDialog.setPositiveButton(activity.getResources().getString(R.string.btn_ok), new NoUpdateOkListener(this, upToDateDialog));
                            upToDateDialog.show();
                        }
                    }
                    break;

                case 13:
                    // Retry in this dialog calls checkUpdate again, and cancel just closes it.
                    activity.progressDialog.cancel();
                    CustomDialog errorDialog = new CustomDialog(activity);
                    errorDialog.setTitle(R.string.notice);
                    errorDialog.setMessage(activity.getResources().getString(R.string.settingsActivity_8));
                    errorDialog.setPositiveButton(activity.getResources().getString(R.string.settingsActivity_10), new ErrorRetryListener(this, errorDialog));
                    errorDialog.setNegativeButton(activity.getResources().getString(R.string.settingsActivity_6), new ErrorCancelListener(this, errorDialog));
                    errorDialog.show();
                    break;

                default:
                    break;
            }
        }
    }
}
