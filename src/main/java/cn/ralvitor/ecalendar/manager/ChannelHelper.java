/*
 * Resolves the app's distribution channel name in three steps: a static field, then a preferences
 * cache tied to the current version code, then the entries of the installed APK. If all three find
 * nothing, it returns "googleMarket". A channel found in the APK is written to default shared
 * preferences together with the version code, so an app update invalidates the cache and forces a
 * new scan. At every step the empty string means the channel is not known.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelHelper {
    /**
     * Process-wide memo, shared by all calls; an empty value means the channel has not been
     * resolved yet.
     */
    private static String channel = "";

    public static String getChannel(Context context) {
        if (TextUtils.isEmpty(channel)) {
            channel = getCachedChannel(context);
            if (TextUtils.isEmpty(channel)) {
                channel = readChannelFromApk(context, "ssychannel");
                if (TextUtils.isEmpty(channel)) {
                    // The fallback is returned but neither stored in the field nor cached, so each
                    // later call repeats the preference and APK lookups.
                    return "googleMarket";
                }
                cacheChannel(context, channel);
                return channel;
            }
        }
        return channel;
    }

    private static String readChannelFromApk(Context context, String startsWith) {
        String channel = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        // The first entry whose full name starts with this prefix, in zip entry order, is taken.
        startsWith = "META-INF/" + startsWith;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String nextElement = entries.nextElement().getName();
                if (nextElement.startsWith(startsWith)) {
                    channel = nextElement;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            channel = "";
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // The channel is the part of the entry name after the first '_'
        String[] parts = channel.split("_");
        // For the entry "META-INF/ssychannel_huawei", parts[0] has length 19, so substring(20)
        // gives "huawei". For an entry with no '_', or for no match at all (channel ""), split
        // yields one part and the result is "".
        if (parts != null && parts.length >= 2) {
            return channel.substring(parts[0].length() + 1);
        }
        return "";
    }

    private static void cacheChannel(Context context, String channel) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("ssychannel", channel);
        edit.putInt("ssychannel_version", getAppVersionCode(context));
        edit.commit();
    }

    private static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // -1 marks a failed lookup; getCachedChannel treats it as no usable cache.
            return -1;
        }
    }

    private static String getCachedChannel(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int appVersionCode = getAppVersionCode(context);
        if (appVersionCode == -1) {
            return "";
        }
        int i = defaultSharedPreferences.getInt("ssychannel_version", -1);
        if (i == -1) {
            return "";
        }
        // A channel stored under a different version code is ignored, so it is read again from the
        // APK.
        if (appVersionCode != i) {
            return "";
        }
        return defaultSharedPreferences.getString("ssychannel", "");
    }
}
