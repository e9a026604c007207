/*
 * Background job that produces a bitmap for one ImageRequest and hands it to the UI thread. While
 * holding the request's lock it picks one source: a media-store thumbnail (type 0, which falls
 * back to decoding the path), CalendarUtils.loadThumbnail (type 1), a cached or freshly downloaded
 * copy in AppConfig.iconDir for http/https paths, or a local file. A non-null result is stored in
 * the loader's memory cache, and then a BitmapDisplayTask is posted to the loader's UI handler.
 * Both before and after loading, if isRequestCurrent returns true, the task removes the view's
 * entry from urlByViewId and abandons the work.
 */
package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.BitmapUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.concurrent.locks.ReentrantLock;

final class LoadBitmapTask implements Runnable {
    final ImageManager loader;


    ImageRequest request;

    LoadBitmapTask(ImageManager loader, ImageRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public final void run() {
        Bitmap bmp = null;

        // All loading runs while this lock is held; the finally block below releases it on every
        // path, including the early return.
        ReentrantLock lock2 = request.lock;
        lock2.lock();
        final int imageWidth = request.view.getImageWidth();
        try {
            if (loader.isRequestCurrent(request)) {
                loader.urlByViewId.remove(request.view.hashCode());
                return;
            }
            // A mediaId of -1, the value the ImageRequest constructor sets, means the path itself
            // is the source; any other value selects a media-store image by that id.
            if (request.mediaId != -1) {
                if (request.type == 0) {
                    bmp = MediaStore.Images.Thumbnails.getThumbnail(loader.resolver, request.mediaId, loader.sampleSize, null);
                    if(bmp == null){
                        if (loader.bitmapHelper == null) {
                            loader.bitmapHelper = new BitmapUtils();
                        }
                        // If the media store returns no thumbnail, the file at the request path is
                        // decoded instead, with 100 passed as the scale argument.
                        bmp = BitmapUtils.decodeBitmapScaled(request.path, 100.0F);
                    }
                    if (bmp != null) {
                        int bmpW = bmp.getWidth();
                        // Wide thumbnails are shrunk to three quarters of the view width, keeping
                        // the aspect ratio: a 400 px view gives toW 300, so a 600×450 bitmap
                        // becomes 300×225 and the original is recycled. A width of zero or less
                        // skips scaling.
                        int toW = imageWidth * 3 / 4;
                        if (toW > 0 && bmpW > toW) {
                            Bitmap bm = Bitmap.createScaledBitmap(bmp, toW, bmp.getHeight() * toW / bmpW, false);
                            bmp.recycle();
                            bmp = bm;
                        }
                    }
                } else if (request.type == 1) {
                    bmp = CalendarUtils.loadThumbnail(loader.resolver, "" + request.mediaId);
                }
            } else {
                if (loader.bitmapHelper == null) {
                    loader.bitmapHelper = new BitmapUtils();
                }

                File file = new File(AppConfig.iconDir);
                if (!file.exists())
                    file.mkdirs();

                if (request.path.startsWith("http:") || request.path.startsWith("https:")) {
                    String path = request.path;
                    // The cache file name is the last path segment after the query is stripped and
                    // the string is URL-decoded, e.g. ".../img/b%20c.png?v=2" gives "b c.png", so
                    // URLs that differ only in their query share one cached file.
                    if (path.contains("?"))
                        path = path.substring(0, path.indexOf("?"));
                    try {
                        path = URLDecoder.decode(path, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String temp = path.substring(path.lastIndexOf("/") + 1);
                    File iconFile = new File(AppConfig.iconDir + temp);
                    // A file that was downloaded earlier is decoded directly, with no network
                    // access.
                    if (iconFile.exists()) {
                        Bitmap bitmap = BitmapUtils.decodeBitmapScaled(iconFile.getAbsolutePath(), imageWidth);
                        bmp = bitmap;
                    } else {
                        URL url = null;
                        BufferedInputStream bis = null;
                        BufferedOutputStream bos = null;
                        try {
                            // The download uses the full URL, query included, with 15-second
                            // connect and read timeouts, and copies the body into the cache file
                            // in 512-byte chunks.
                            url = new URL(request.path);
                            URLConnection uc = url.openConnection();
                            uc.setConnectTimeout(15000);
                            uc.setReadTimeout(15000);
                            uc.connect();
                            bis = new BufferedInputStream(uc.getInputStream());
                            iconFile.createNewFile();
                            bos = new BufferedOutputStream(new FileOutputStream(iconFile));
                            int len = -1;
                            byte[] b = new byte[512];
                            while ((len = bis.read(b)) > 0) {
                                bos.write(b, 0, len);
                            }
                            bos.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The partial file is deleted so that the exists check below, and
                            // later requests, do not treat a failed download as cached.
                            iconFile.delete();
                        } finally {
                            if (bis != null) {
                                try {
                                    bis.close();
                                } catch (Exception e) {
                                }
                            }
                            if (bos != null) {
                                try {
                                    bos.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                        if (iconFile.exists()) {
                            bmp = BitmapUtils.decodeBitmapScaled(iconFile.getAbsolutePath(), imageWidth);
                        }
                    }
                } else {
                    File localFile = new File(request.path);

                    if (localFile.exists()) {
                        bmp = BitmapUtils.decodeBitmapScaled(request.path, imageWidth);
                    }
                }
            }
            // The cache key is the full request path, not the stripped file name.
            if (bmp != null)
                loader.memoryCache.put(request.path, bmp);
        }finally{
            lock2.unlock();
        }
        // This check repeats after loading: if it now returns true, the bitmap stays in the memory
        // cache, but the view's urlByViewId entry is removed and nothing is posted.
        if (loader.isRequestCurrent(request)) {
            loader.urlByViewId.remove(request.view.hashCode());
            return;
        }
        BitmapDisplayTask bd = new BitmapDisplayTask(loader, bmp, request);
        // A null bmp is still posted; BitmapDisplayTask ignores it.
        loader.uiHandler.post(bd);
    }
}
