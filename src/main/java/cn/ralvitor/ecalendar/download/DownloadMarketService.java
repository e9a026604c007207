/*
 * Each startDownload overload packs its arguments into intent extras, and IntentService hands the
 * intents to onHandleIntent one after another on a worker thread. onHandleIntent picks a file
 * name, streams the response into a ".part" file and then renames it. It checks the MD5, records
 * an update in UpdatePrefs and opens the installer. Any failure ends that intent quietly, with
 * only a stack trace logged.
 */
package cn.ralvitor.ecalendar.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.update.UpdatePrefs;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Downloads an APK into AppConfig.apksDir, one request at a time. An update download (version
 * code above 0) is checked against its MD5 and recorded in UpdatePrefs; unless it is silent the
 * installer is opened when it is done.
 */
public class DownloadMarketService extends IntentService {

    public DownloadMarketService() {
        // The name given to the service's worker thread.
        super("DownloadMarketService");
    }

    /** Downloads an app update. */
    public static void startDownload(Context context, String title, String url, String md5, boolean silent,
            int versionCode, String versionName) {
        Intent intent = new Intent(context, DownloadMarketService.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("md5", md5);
        intent.putExtra("silent", silent);
        intent.putExtra("versionCode", versionCode);
        intent.putExtra("versionName", versionName);
        context.startService(intent);
    }

    /** Downloads an app linked from a web page or an ad. */
    public static void startDownload(Context context, long adId, String rtpType, String title, String url) {
        Intent intent = new Intent(context, DownloadMarketService.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("adId", adId);
        intent.putExtra("rtpType", rtpType);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without a url is dropped without notice.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("url"))) {
            return;
        }
        String url = intent.getStringExtra("url");
        String md5 = intent.getStringExtra("md5");
        int versionCode = intent.getIntExtra("versionCode", 0);
        // An update is named "update_<code>.apk"; any other download takes the url's last path
        // segment, for example "/files/app.apk" gives "app.apk", or null when the url has no path.
        String name = versionCode > 0 ? "update_" + versionCode + ".apk" : Uri.parse(url).getLastPathSegment();
        if (name != null) {
            // Only the part after the last separator is kept, so "a/b.apk" becomes "b.apk" and the
            // file lands directly in apksDir.
            name = new File(name).getName();
        }
        // An empty name, or one that would point at a directory, falls back to "download.apk".
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = "download.apk";
        }
        File file = new File(AppConfig.apksDir, name);
        if (!download(url, file)) {
            return;
        }
        // Without an md5 extra the check is skipped; on a mismatch the file is deleted and nothing
        // is recorded.
        if (!TextUtils.isEmpty(md5) && !CalendarUtils.checkFileMd5(file.getAbsolutePath(), md5)) {
            file.delete();
            return;
        }
        // Only update downloads are recorded, so the path kept in UpdatePrefs always names a file
        // that passed any MD5 check.
        if (versionCode > 0) {
            UpdatePrefs prefs = UpdatePrefs.getInstance(this);
            prefs.setDownApkPath(file.getAbsolutePath());
            prefs.setDownApkVersionName(intent.getStringExtra("versionName"));
            prefs.setDownApkVersionCode(versionCode);
        }
        // The silent extra defaults to false, so downloads started by the ad overload always open
        // the installer.
        if (!intent.getBooleanExtra("silent", false)) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            try {
                startActivity(install);
            } catch (Exception e) {
                // A missing installer screen only gets logged; the file stays in place.
                e.printStackTrace();
            }
        }
    }

    private static boolean download(String url, File file) {
        // The body goes into a ".part" file first, so a broken transfer never leaves a file under
        // the final name.
        File part = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            // execute() blocks, which is fine here because onHandleIntent runs off the main
            // thread.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(NetworkUtils.route(url)).build()).execute();
            // A non-2xx answer closes the body and leaves both files untouched.
            if (!response.isSuccessful()) {
                response.body().close();
                return false;
            }
            InputStream in = response.body().byteStream();
            FileOutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // Returns false when the rename fails, and the ".part" file is then kept.
            return part.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            part.delete();
            return false;
        }
    }
}
