package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.bean.MediaRecord;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.BitmapUtils;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles media file uploads with caching of upload records in the local database.
 * <p>
 * When a media file is uploaded via {@link #uploadMedia(String, int)},
 * the local database is checked first to see if the file has
 * already been uploaded. If a cached record exists, the corresponding
 * URL is returned immediately without making a network request. Otherwise,
 * the file is uploaded to the server and the result is recorded in the database
 * for future reference.
 */
public final class MediaUploader {

    /**
     * Set once in the constructor and never read in the code shown.
     */
    private Context context = null;
    /**
     * Captured once at construction; it sets the widths of the resized copies made after upload.
     */
    private int screenWidth = 0;
    private JSONObject cachedResponse = null;

    /**
     * Constructs a new MediaUploader with the specified context.
     *
     * @param context the context, used to access application resources and the database
     */
    public MediaUploader(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
    }

    /**
     * Uploads a media file at the given local path.
     * If the file has already been uploaded and its record exists in the local
     * database, the cached result is returned directly without uploading again.
     *
     * @param path the local file path of the media file to upload
     * @param flag the upload type; {@code 0} also caches resized local copies,
     *             {@code 1} copies the file to the record directory
     * @return a JSON object containing the upload status and the URL, or cached
     *         metadata if the file was previously uploaded; never null
     */
    public final JSONObject uploadMedia(String path, int flag) {
        // Deduplicate: check if this file was already uploaded
        JSONObject cachedResult = queryUploadRecord(path);
        // Only a record whose flag is 1 comes back here. Its status is forced to "1000" so a
        // cached hit looks the same to callers as a fresh successful upload.
        if (cachedResult != null) {
            try {
                cachedResult.put("status", "1000");
                MLog.e("已经上传过" + cachedResult);
                return cachedResult;
            } catch (Exception e) {
            }
        }
        SettingsManager.getInstance(context);
        MLog.e("海外接口上传");
        JSONObject result = uploadAndCache(path, flag);
        return result;
    }

    /**
     * Performs the actual file upload and caches resized/compressed local copies.
     *
     * @param path the original file path to upload
     * @param flag the upload type
     * @return a JSON object containing the upload result; never null
     */
    private JSONObject uploadAndCache(String path, int flag) {
        JSONObject uploadResult = new JSONObject();
        try {
            String respString = NetworkUtils.getInstance()
                .uploadFile(SyncPreferences.getInstance(context).getUserId(), path)
                .toString();
            JSONObject respJson = new JSONObject(respString);
            // A response with no status, or with any status other than "1000", returns status
            // "1002" with no url and writes no database record.
            if (!respJson.has("status") || !respJson.getString("status").equals("1000")) {
                uploadResult.put("status", "1002");
                return uploadResult;
            }
            // If "url" is missing, this throws and the outer catch returns uploadResult while it
            // is still empty, with no "status" key.
            String netUrl = respJson.getString("url");

            uploadResult.put("status", "1000");
            uploadResult.put("url", netUrl);
            // Fresh uploads always carry an empty media_id, the same value stored in the record
            // below.
            uploadResult.put("media_id", "");

            // Record the upload in the database for future deduplication
            long fileSize = new File(path).length() + 0L;
            String fileSizeStr = "" + fileSize;

            CalendarDatabase.getInstance(context);
            MediaRecord uploadRecord = new MediaRecord();
            // Flag 1 is the only value queryUploadRecord accepts, so the next call with this same
            // path is served from the database.
            uploadRecord.flag = 1;
            uploadRecord.localPath = path;
            uploadRecord.netUrl = netUrl;
            uploadRecord.size = fileSize;
            uploadRecord.mediaId = "";
            // The record is written before any local caching. An exception after this point still
            // returns status "1000" and the url.
            CalendarDatabase.insertUploadImage(uploadRecord);

            if (flag == 0) {
                // Resize and cache local compressed versions under the uploaded URL
                String decodedPath = path;
                // The query string is cut before percent-decoding, so "a/b%20c.jpg?x=1" becomes
                // "a/b c.jpg" and the filename becomes "b c.jpg".
                if (path.contains("?")) {
                    decodedPath = path.substring(0, path.indexOf("?"));
                }
                decodedPath = URLDecoder.decode(decodedPath);

                // Extract original filename from path
                String filename = decodedPath.substring(decodedPath.lastIndexOf("/") + 1);
                // Build the resized filename suffix
                StringBuffer resizedSuffix = new StringBuffer();
                // If getSizeParam returned 720, "b.jpg" would map to "b.jpg!w720.jpg".
                resizedSuffix.append("!w").append(CalendarUtils.getSizeParam(screenWidth))
                    .append(".jpg");
                String resizedFilePath = AppConfig.iconDir + filename + resizedSuffix.toString();

                // An existing resized copy is renamed to the URL-based name instead of being
                // regenerated; otherwise a full-screen-width thumbnail is built from the source.
                if (new File(resizedFilePath).exists()) {
                    ImageFileCache.renameFile(AppConfig.iconDir + filename + resizedSuffix.toString(),
                        netUrl + resizedSuffix.toString());
                } else {
                    BitmapUtils bitmapUtils = new BitmapUtils();
                    bitmapUtils.cacheThumbnail(path, netUrl, screenWidth);
                }

                // Also cache a thumbnail at a third of the screen width
                BitmapUtils listBitmapUtils = new BitmapUtils();
                // Integer division, so a 1080-pixel screen gives a 360-pixel list thumbnail.
                listBitmapUtils.cacheThumbnail(path, netUrl, screenWidth / 3);

                String originalFilePath = AppConfig.iconDir + filename;
                if (new File(originalFilePath).exists()) {
                    ImageFileCache.renameFile(originalFilePath, netUrl);
                }
            } else if (flag == 1) {
                // Copy the source file to the record cache directory
                try {
                    // A copy failure is only logged; the upload is still reported as successful.
                    ImageFileCache.copyFile(path, netUrl, AppConfig.recordDir);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Only flag 0 gets the PNG cache. Flag 1, and any other value, returns right after the
            // record insert.
            if (flag != 0) {
                return uploadResult;
            }
            if (TextUtils.isEmpty(netUrl)) {
                return uploadResult;
            }

            // Also cache the decoded bitmap as PNG under a name derived from the URL
            try {
                // decodeFile returns null for a missing or undecodable file, and that skips the
                // PNG cache.
                Bitmap decodedBitmap = BitmapFactory.decodeFile(path);
                if (decodedBitmap == null) {
                    return uploadResult;
                }
                try {
                    // The cache file is named by a hash of the URL bytes. An existing file is kept
                    // and not overwritten.
                    String tempFilePath = AppConfig.tempDir + CalendarUtils.md5(netUrl.getBytes());
                    File tempFile = new File(tempFilePath);
                    if (!tempFile.exists()) {
                        FileOutputStream fos = null;
                        try {
                            MLog.d("cache " + netUrl + " to sdcard" + tempFile.getAbsolutePath());
                            fos = new FileOutputStream(tempFile);
                            // PNG is lossless, so Android ignores the quality value of 90.
                            decodedBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                            fos.flush();
                            fos.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                            closeQuietly(fos);
                            fos = null;
                            tempFile.delete();
                        } finally {
                            closeQuietly(fos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadResult;
    }

    private static void closeQuietly(FileOutputStream fos) {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries the local database for a previously uploaded file at the given path.
     * If a completed upload record is found (flag == 1), returns a JSON object
     * containing the cached URL and media ID. Otherwise returns null.
     *
     * @param path the local file path to look up
     * @return a JSON object with "url" and "media_id" keys if a valid record exists;
     *         null otherwise
     */
    private JSONObject queryUploadRecord(String path) {
        CalendarDatabase.getInstance(context);
        // Only the first matching row is examined. A row whose flag is not 1 gives null, so the
        // file is uploaded again. The cursor is closed on both paths.
        Cursor cursor = CalendarDatabase.queryUploadImagesByPath(path);

        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int flag = cursor.getInt(cursor.getColumnIndex("flag"));
                String netUrl = cursor.getString(cursor.getColumnIndex("neturl"));
                String mediaId = cursor.getString(cursor.getColumnIndex("media_id"));

                if (flag == 1) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("url", netUrl);
                        result.put("media_id", mediaId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cursor.close();
                    return result;
                }
            }
            cursor.close();
        }
        return null;
    }
}
