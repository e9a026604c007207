/*
 * Reads the installed package's version data once, in the constructor, and serves it through
 * getters that fall back to Integer.MAX_VALUE and an empty string when that lookup failed; a
 * separate static helper asks the analytics SDK for the channel name.
 */
package cn.ralvitor.ecalendar.common.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.AnalyticsConfig;

public final class AppVersionInfo {

    private PackageManager packageManager;

    /**
     * Stays null when getPackageInfo throws, which is what switches both getters to their fallback
     * values.
     */
    private PackageInfo packageInfo = null;

    /**
     * 获得版本号
     *
     * @return 版本号
     */
    public final int getVersionCode() {
        return packageInfo != null ? packageInfo.versionCode : Integer.MAX_VALUE;
    }

    /**
     * 获取版本名
     *
     * @return 版本名
     */
    public final String getVersionName() {
        return packageInfo != null ? packageInfo.versionName : "";
    }

    public AppVersionInfo(Context ctx) {
        packageManager = ctx.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getChannelName(Context context) {
        String result = "";
        try {
            // Any exception from the SDK is caught and logged, so callers get an empty string
            // instead of a failure.
            result = AnalyticsConfig.getChannel(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
