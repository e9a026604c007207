/*
 * Stores update-check state in one private preferences file through a single shared instance
 * created on first use. The state covers whether an update is pending, the pending version name,
 * the last check time, and the path and version of a downloaded apk. Each setter commits its
 * change synchronously.
 */
package cn.ralvitor.ecalendar.update;

import android.content.Context;
import android.content.SharedPreferences;

public final class UpdatePrefs {

    private static UpdatePrefs instance;
    private Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private String prefName="Update.db";

    private UpdatePrefs(Context context) {
        // The application context is kept so the shared instance holds no activity; getInstance
        // uses only the first caller's context and ignores later ones.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static UpdatePrefs getInstance(Context context) {
        if (instance == null)
            instance = new UpdatePrefs(context);
        return instance;
    }

    public final void setUpdateTime(long l) {
        if (prefs.contains("updateTime")) {
            editor.remove("updateTime");
        }
        editor.putLong("updateTime", l);
        // commit writes synchronously and blocks the calling thread until the file is saved.
        editor.commit();
    }

    public final void setNeedCheckUpdate(boolean flag) {
        if (prefs.contains("IsNeedCheckUpdate")) {
            editor.remove("IsNeedCheckUpdate");
        }
        editor.putBoolean("IsNeedCheckUpdate", flag);
        editor.commit();
    }

    public final String getNeedUpdateCode() {
        // An empty string means no pending version; UpdateCheckThread writes that when the
        // server's version is not newer.
        return prefs.getString("IsNeedUpdateCode", "");
    }

    public final void setNeedUpdateCode(String s) {
        if (prefs.contains("IsNeedUpdateCode")) {
            editor.remove("IsNeedUpdateCode");
        }
        editor.putString("IsNeedUpdateCode", s);
        editor.commit();
    }

    public final boolean isNeedCheckUpdate() {
        // Returns false when the flag was never written.
        return prefs.getBoolean("IsNeedCheckUpdate", false);
    }

    public final void setDownApkPath(String s) {
        editor.putString("DownApkPath", s);
        editor.commit();
    }

    /**
     * With no stored path this returns an empty string, and a File for an empty path does not
     * exist, so UpdateHandler treats that case as no download.
     */
    public final String getDownApkPath() {
        return prefs.getString("DownApkPath", "");
    }

    public final void setDownApkVersionName(String s) {
        editor.putString("DownApkVersionName", s);
        editor.commit();
    }

    public final void setDownApkVersionCode(int i) {
        editor.putInt("DownApkVersionCode", i);
        editor.commit();
    }
}
