package cn.ralvitor.ecalendar.common;

import android.util.Log;

/**
 * Debug log. Each call joins its arguments with spaces into one line under the tag "ECalendar";
 * a null first argument is skipped. A Throwable argument is logged with its stack trace.
 */
public final class MLog {
    private static final String TAG = "ECalendar";

    public static void d(Object... args) {
        Log.d(TAG, join(args));
    }

    public static void i(Object... args) {
        Log.i(TAG, join(args));
    }

    public static void w(Object... args) {
        Log.w(TAG, join(args));
    }

    public static void e(Object... args) {
        Log.e(TAG, join(args));
    }

    public static void e(Throwable tr) {
        Log.e(TAG, String.valueOf(tr), tr);
    }

    private static String join(Object... args) {
        if (args == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i == 0 && args[i] == null && args.length > 1) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            Object arg = args[i];
            if (arg instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) arg));
            } else {
                sb.append(arg);
            }
        }
        return sb.toString();
    }
}
