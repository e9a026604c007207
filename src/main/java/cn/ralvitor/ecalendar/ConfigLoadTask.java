/*
 * Loads a JSON string from SettingsManager.getFontName() in the background and parses it with Gson
 * into a String-to-String map. On the main thread it merges that map into the static
 * ContactUtils.phoneIconMap.
 */
package cn.ralvitor.ecalendar;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 加载联系人和铃声信息
 */
final class ConfigLoadTask extends AsyncTask {

    final TimeMasterActivity activity;

    ConfigLoadTask(TimeMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] result) {
        String it = SettingsManager.getInstance(activity.activity).getFontName();
        // A null or empty stored string returns null without parsing.
        return !TextUtils.isEmpty(it) ? (new Gson()).fromJson(it, (new ConfigMapType(this)).getType()) : null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        HashMap<String, String> hashMap = (HashMap<String, String>) result;
        super.onPostExecute(hashMap);
        // Null or empty results change nothing; entries for existing keys are overwritten by
        // putAll.
        if (hashMap != null && hashMap.size() > 0) {
            ContactUtils.phoneIconMap.putAll(hashMap);
        }
    }

}
