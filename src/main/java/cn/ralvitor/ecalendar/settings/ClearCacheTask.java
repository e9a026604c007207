/*
 * Deletes the content of AppConfig.tempDir off the main thread. Then, on the main thread, it shows
 * the success toast, closes the progress dialog and marks the cache as clean, which leaves the
 * screen in the same state CacheSizeTask gives for an empty label.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.FileUtils;

import im.ecloud.ecalendar.pro.R;

public final class ClearCacheTask extends AsyncTask {

    final UserSettingsActivity activity;

    public ClearCacheTask(UserSettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return clearCache();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean cleared = (Boolean) result;
        CalendarUtils.showToast(activity.context, R.string.clear_cache_success);
        super.onPostExecute(cleared);
        // Dismissal is skipped once activity.activity is finishing; progressDialog must already be
        // set, as it is read without a null check.
        if (!activity.activity.isFinishing() && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.cacheStatusText.setText(activity.context.getString(R.string.clean));
        activity.clearCacheLayout.setOnClickListener(null);
    }

    private static Boolean clearCache() {
        //清除数据缓存
        FileUtils.deleteFile(AppConfig.tempDir, false);
        return Boolean.valueOf(true);
    }
}
