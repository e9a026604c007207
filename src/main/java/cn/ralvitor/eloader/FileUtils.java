/*
 * Writes debug lines to the Android log under one tag, formatting only when arguments are given.
 */
package cn.ralvitor.eloader;

import android.util.Log;

/** The loader's log. */
public final class FileUtils {
    public static final String TAG = "ELoader";

    public static void log(String format, Object... args) {
        // With no arguments the text is logged as is, so a literal percent sign cannot make
        // formatting throw.
        Log.d(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
