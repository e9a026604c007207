/*
 * Downloads one URL into a local file on a background thread, then either posts the saved path to
 * a Handler or deletes the partial file. ImageFileCache.getLocalImagePath starts it, and
 * ResultHandler turns its message into a PathCallback call.
 */
package cn.ralvitor.ecalendar.manager;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.URL;
import java.net.URLConnection;

final class DownloadThread extends Thread {

    final String mUrl;
    final File mTargetFile;
    final Handler mHandler;
    final String mSavePath;
    final String mFileName;

    DownloadThread(String url, File file, Handler handler, String path, String filename) {
        mUrl = url;
        mTargetFile = file;
        mHandler = handler;
        mSavePath = path;
        mFileName = filename;
    }

    @Override
    public final void run() {
        // The URL stays in the shared ImageFileCache list until the end of run(), whether the
        // download succeeded or not.
        ImageFileCache.mDownloadingUrls.add(mUrl);

        PushbackInputStream bis = null;
        BufferedOutputStream bos = null;
        boolean completed = false;

        try {
            URL url = new URL(mUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            bis = new PushbackInputStream(new BufferedInputStream(inputStream, 256));
            bos = new BufferedOutputStream(new FileOutputStream(mTargetFile), 256);

            byte[] data = new byte[128];
            int len = bis.read(data);

            while (len != -1) {
                bos.write(data, 0, len);
                len = bis.read(data);
            }
            // Reached only after end of input, so any exception leaves it false.
            completed = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null)
                    bis.close();
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (completed) {
            // ResultHandler ignores the what value and passes msg.obj, savePath followed by
            // fileName, to its callback.
            Message msg = mHandler.obtainMessage(0, mSavePath + mFileName);
            mHandler.sendMessage(msg);
        } else {
            // Removing the partial file keeps the existence check in getLocalImagePath from
            // treating it as cached.
            mTargetFile.delete();
        }

        ImageFileCache.mDownloadingUrls.remove(mUrl);
    }
}
