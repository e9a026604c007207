package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import im.ecloud.ecalendar.pro.R;

/**
 * Drives the update-check UI on the main thread. Message 11 must arrive before 12 or 13, because
 * those cancel the dialog that 11 creates.
 */
final class UserSettingsHandler extends Handler {

    final UserSettingsActivity activity;

    UserSettingsHandler(UserSettingsActivity userSettingsActivity) {
        activity = userSettingsActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages that arrive after the activity starts finishing are dropped, so no dialog is
        // shown on a closing window.
        if (!activity.isFinishing()) {
            switch (message.what) {
                case 22:
                    CalendarUtils.showToast((Context) activity.context, activity.getString(R.string.wait_tongbu));
                    break;

                case 11:
                    // A new progress dialog is created for every check. Touching outside it does
                    // not close it.
                    activity.progressDialog = new SimpleProgressDialog(activity);
                    activity.progressDialog.setCanceledOnTouchOutside(false);
                    activity.progressDialog.setTip(activity.getResources().getString(R.string.settings_checking));
                    activity.progressDialog.show();
                    break;

                // The version codes are compared again here rather than read from the saved flag.
                // If either info object is null, only the progress dialog is closed and nothing
                // else is shown.
                case 12:
                    activity.progressDialog.cancel();
                    if ((activity.updateInfo != null) && (activity.packageInfo != null)) {
                        if (activity.updateInfo.versionCode > activity.packageInfo.versionCode) {
                            // 0 is View.VISIBLE.
                            activity.newVersionText.setVisibility(0);
                            String s = activity.updatePrefs.getNeedUpdateCode();
                            // The badge keeps its current text when no version name was saved.
                            if (!TextUtils.isEmpty(s)) {
                                activity.newVersionText.setText(s);
                            }
                            String s1 = activity.getResources().getString(R.string.settingsActivity_1) + activity.packageInfo.versionName + "\n";
                            String s2 = (new StringBuilder()).append(s1).append(activity.getResources().getString(R.string.settingsActivity_2)).append(activity.updateInfo.versionName).append(activity.getResources().getString(R.string.settingsActivity_3)).append(activity.updateInfo.description).toString();
                            CustomDialog customDialog1 = new CustomDialog(activity);
                            customDialog1.setMessage(s2);
                            customDialog1.setTipText(activity.getResources().getString(R.string.settingsActivity_4));
                            customDialog1.setPositiveButton(activity.getResources().getString(R.string.settingsActivity_5), new DownloadUpdateListener(this, customDialog1));
                            customDialog1.setNegativeButton(activity.getResources().getString(R.string.settingsActivity_6), new UpdateCancelListener(this, customDialog1));
                            customDialog1.show();
                        } else {
                            CustomDialog customDialog = new CustomDialog(activity);
                            customDialog.setTipText(activity.getResources().getString(R.string.settingsActivity_9));
                            customDialog.setMessage(activity.getResources().getString(R.string.settingsActivity_7));
                            customDialog.setPositiveButton(activity.getResources().getString(R.string.btn_ok), new NoUpdateOkListener(this, customDialog));
                            customDialog.show();
                        }
                    }
                    break;

                case 13:
                    activity.progressDialog.cancel();
                    CustomDialog customDialog2 = new CustomDialog(activity);
                    customDialog2.setTitle(R.string.notice);
                    customDialog2.setMessage(activity.getResources().getString(R.string.settingsActivity_8));
                    customDialog2.setPositiveButton(activity.getResources().getString(R.string.settingsActivity_10), new ErrorRetryListener(this, customDialog2));
                    customDialog2.setNegativeButton(activity.getResources().getString(R.string.settingsActivity_6), new ErrorCancelListener(this, customDialog2));
                    customDialog2.show();
                    break;

                default:
                    break;
            }
        }
    }
}
