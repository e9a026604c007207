package cn.ralvitor.ecalendar.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

/**
 * Startup update check: asks the server on a thread; UpdateHandler offers a newer version in a
 * dialog over the current activity.
 */
public final class UpdateController {
    Context context;
    PackageInfo packageInfo;
    UpdateInfo updateInfo;
    UpdatePrefs updatePrefs;
    final UpdateHandler handler = new UpdateHandler(this);

    public final void checkUpdate(Context context) {
        this.context = context.getApplicationContext();
        updatePrefs = UpdatePrefs.getInstance(this.context);
        new UpdateCheckThread(this, this.context).start();
    }

    /** Deletes a folder with everything in it, or a single file. */
    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }
}
