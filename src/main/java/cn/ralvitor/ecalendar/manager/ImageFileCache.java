/*
 * Maps image URLs to files in a local cache directory by copying, renaming or downloading them.
 * Every method derives the cached file name the same way: drop the query string, URL-decode, and
 * keep the text after the last slash. getLocalImagePath returns a path at once when the file
 * exists. Otherwise it starts a DownloadThread whose result reaches the caller later through
 * ResultHandler and the PathCallback, or, for non-http addresses, it looks up an uploaded-image
 * record in CalendarDatabase.
 */
package cn.ralvitor.ecalendar.manager;

import android.database.Cursor;
import android.os.Handler;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;

public final class ImageFileCache {

    /**
     * URLs whose DownloadThread is still running; DownloadThread adds and removes the entries.
     */
    public static ArrayList<String> mDownloadingUrls = new ArrayList<String>();

    /**
     * 复制单个文件
     *
     * @param oldPath   原文件路径
     * @param netPath   网络地址，用于取得文件名
     * @param targetDir 目标目录
     * @return 复制后路径，原文件不存在时返回空字符串
     */
    public static String copyFile(String oldPath, String netPath, String targetDir) throws IOException {
        File srcFile = new File(oldPath);
        if (!srcFile.exists()) //原文件不存在
        {
            return "";
        }

        String urlPath = netPath;
        // Example: a/b%20c.jpg?v=2 loses its query, decodes to a/b c.jpg, and yields the name b
        // c.jpg.
        if (urlPath.contains("?")) urlPath = urlPath.substring(0, urlPath.indexOf("?"));
        String encodeUrl = URLDecoder.decode(urlPath);
        final String filename = encodeUrl.substring(encodeUrl.lastIndexOf("/") + 1);

        File dir = new File(targetDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // targetDir is joined by plain concatenation, so it must end with a separator.
        File destFile = new File(targetDir + filename);//新目标

        // An existing file with the same name is treated as already copied and is not overwritten.
        if (destFile.exists()) {
            return targetDir + filename;
        }

        BufferedInputStream bin = null;
        BufferedOutputStream bow = null;

        // 打开 新的目标 文件准备写入
        try {
            bin = new BufferedInputStream(new FileInputStream(srcFile));
            bow = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] block = new byte[5 * 1024]; //缓冲区
            int len = -1;

            while ((len = bin.read(block)) != -1) {
                // 均写入新 文件中
                bow.write(block, 0, len);
            }

            bow.flush();

        } finally {
            if (bin != null) {
                bin.close();
            }

            if (bow != null) {
                bow.close();
            }
        }

        return targetDir + filename;
    }

    public static boolean renameFile(String path, String netPath) {
        File file = new File(path);

        if (file.exists()) {
            String urlPath = netPath;
            if (urlPath.contains("?")) urlPath = urlPath.substring(0, urlPath.indexOf("?"));
            String encodeUrl = URLDecoder.decode(urlPath);
            final String filename = encodeUrl.substring(encodeUrl.lastIndexOf("/") + 1);

            // The file stays in its own directory and only takes the name derived from netPath;
            // the result of renameTo is returned.
            File destFile = new File(file.getParent() + "/" + filename);

            return file.renameTo(destFile);
        }

        return false;
    }

    /***
     * 获取本地缓存中的图片路径，如果没有则放一个线程去下载一份，下次使用直接从本地缓存
     ***/
    public static String getLocalImagePath(String photoUrl, String savePath, final PathCallback callback) {
        String localPath = null;
        if (photoUrl == null)
            return localPath;

        if (photoUrl != null && photoUrl.equals(""))
            return localPath;

        String encodeUrl = photoUrl;
        if (photoUrl.contains("?")) encodeUrl = photoUrl.substring(0, photoUrl.indexOf("?"));
        encodeUrl = URLDecoder.decode(encodeUrl);
        String filename = encodeUrl.substring(encodeUrl.lastIndexOf("/") + 1);
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(savePath + filename);
        if (file.exists()) {
            localPath = savePath + filename;
            return localPath;
        } else {
            // The handler is bound to the calling thread's Looper, so the callback runs there once
            // a download succeeds; a failed download sends no callback.
            Handler mHandler = new ResultHandler(callback, photoUrl);
            // The download branch returns null now; the path arrives only through the callback.
            if (photoUrl.startsWith("http")) {
                new DownloadThread(photoUrl, file, mHandler, savePath, filename).start();
            } else {
                CalendarDatabase db = CalendarDatabase.getInstance(ApplicationManager.appContext);
                Cursor cur = db.queryUploadImagesByPath(savePath + filename);
                if (cur != null) {
                    if (cur.getCount() > 0) {
                        if (cur.moveToFirst()) {
                            int flag = cur.getInt(cur.getColumnIndex("flag"));
                            String netUrl = cur.getString(cur.getColumnIndex("neturl"));
                            // A record with flag 1 and a non-empty neturl yields savePath plus the
                            // last segment of neturl, without checking that this file exists; any
                            // other case returns null.
                            if (flag == 1 && netUrl != null && !netUrl.equals("")) {
                                filename = netUrl.substring(netUrl.lastIndexOf("/") + 1);
                                localPath = savePath + filename;
                            }
                        }
                    }
                    cur.close();
                }
            }
        }

        return localPath;
    }
}
