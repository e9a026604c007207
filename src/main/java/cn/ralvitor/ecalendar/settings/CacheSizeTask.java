/*
 * Measures the folder at AppConfig.tempDir off the main thread and shows the result on the
 * settings screen. doInBackground returns a size label, and onPostExecute, on the main thread,
 * writes it into cacheStatusText and decides whether clearCacheLayout reacts to taps; an empty
 * label means there is nothing worth clearing.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.FileUtils;

import im.ecloud.ecalendar.pro.R;

import java.io.File;

public final class CacheSizeTask extends AsyncTask {

    final UserSettingsActivity activity;

    public CacheSizeTask(UserSettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return computeCacheSize();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String sizeText = (String) result;
        super.onPostExecute(sizeText);
        if (TextUtils.isEmpty(sizeText)) {
            activity.cacheStatusText.setText(activity.context.getString(R.string.clean));
            activity.clearCacheLayout.setOnClickListener(null);
        } else {
            activity.cacheStatusText.setText(sizeText);
            activity.clearCacheLayout.setOnClickListener(activity);
        }
    }

    private static String computeCacheSize() {
        String sizeText;
        double cacheBytes = 0.0D;
        try {
            //取得缓存内的内容数据
            cacheBytes = 0.0D + FileUtils.getFolderSize(new File(AppConfig.tempDir));
        } catch (Exception exception) {
            // A failed size read is only logged, so cacheBytes stays 0 and the screen reports the
            // cache as clean.
            MLog.d("not Volley image cache");
        }
        // Below 1048576 bytes (1024 × 1024) the label is empty: 524288 bytes gives an empty label,
        // while 3145728 bytes goes to formatFileSize.
        if (cacheBytes < 1048576D) {
            sizeText = "";
        } else {
            sizeText = FileUtils.formatFileSize(cacheBytes);
        }
        return sizeText;
    }

}
