/*
 * Turns image URLs into files in a cache directory and returns decoded bitmaps, downloading over a
 * URL connection when the file is missing. File names come from the URL's last path segment after
 * the query is stripped and the path URL-decoded, with per-method variations. loadBitmapAsync
 * returns a cached bitmap at once or starts an ImageDownloadThread that saves the file and reports
 * through CallbackHandler; the other loaders download synchronously on the calling thread.
 * cacheDir is joined to file names by plain concatenation, so it needs a trailing separator for
 * files to land inside it.
 */
package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.BitmapUtils;
import cn.ralvitor.ecalendar.tools.notebook.NoteImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

public final class ImageLoader {
    /**
     * When true, background downloads are center-cropped to targetWidth:targetHeight before
     * scaling.
     */
    boolean cropToFit = false;
    public String cacheDir = "";
    private ImageListener listener;
    /**
     * Target size in pixels for background downloads, 100x100 by default; read by
     * ImageDownloadThread.
     */
    int targetHeight = 100;
    int targetWidth = 100;
    /**
     * When true, loadBitmapAsync stores every URL under the one name themeicon.jpg, so different
     * URLs share a file.
     */
    private boolean useThemeIconName = false;

    public ImageLoader() {
        this.cacheDir = AppConfig.tempDir;
    }

    public ImageLoader(String _cacheDir) {
        this.cacheDir = _cacheDir;
    }

    public static boolean isExternalStorageMounted() {
        // "mounted" is the platform's MEDIA_MOUNTED state string.
        if (Environment.getExternalStorageState().equals("mounted")) {
            return true;
        }
        return false;
    }

    /**
     * Downloads synchronously and returns the cache file's absolute path in every case, so callers
     * must check that the file exists; the decoded bitmap is recycled, leaving only the file.
     */
    public final String downloadImageToFile(String urlStr, String picName) {
        File cacheFile;
        Bitmap bitmap;
        InputStream is;
        FileOutputStream outFile;
        File file = new File(this.cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        cacheFile = new File(this.cacheDir + picName);
        bitmap = null;
        is = null;
        outFile = null;
        try {
            URL u = new URL(urlStr);
            URLConnection urlconn = u.openConnection();
            urlconn.connect();
            is = urlconn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            if (isExternalStorageMounted()) {
                outFile = new FileOutputStream(cacheFile);
                // The extension of picName, not of the URL, selects PNG or JPEG.
                if (bitmap.compress(picName.toLowerCase().endsWith(".png") ? CompressFormat.PNG : CompressFormat.JPEG, 100, outFile)) {
                    outFile.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A caught exception deletes any partial file; an OutOfMemoryError leaves it in place.
            cacheFile.delete();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (outFile != null) {
                    outFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return cacheFile.getAbsolutePath();
    }

    /**
     * Returns the cached bitmap synchronously when the file exists; otherwise it returns null at
     * once and the callback later receives the downloaded bitmap on this thread's looper, so the
     * caller needs a thread with a Looper, such as the main thread.
     */
    public final Bitmap loadBitmapAsync(String url, final BitmapCallback callback) {
        if (url == null) {
            return null;
        }
        if (url != null && url.equals("")) {
            return null;
        }
        String path = url;
        String picName;
        if (path.contains("?")) {
            path = path.substring(0, path.indexOf("?"));
        }
        // Decoding turns escapes such as %20 into plain characters in the file name.
        path = URLDecoder.decode(path);
        if (this.useThemeIconName) {
            picName = "themeicon.jpg";
        } else {
            picName = path.substring(path.lastIndexOf("/") + 1);
        }
        File dir = new File(this.cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File cacheFile = new File(this.cacheDir + picName);
        if (this.listener != null) {
            StringBuilder append = new StringBuilder(String.valueOf(this.cacheDir)).append(picName);
        }
        // A cached file is decoded at full size on the calling thread; a null from decodeStream is
        // returned as is.
        if (cacheFile.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(cacheFile);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmap;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (is == null) {
                    return null;
                }
                try {
                    is.close();
                    return null;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (is == null) {
                    return null;
                }
                try {
                    is.close();
                    return null;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    return null;
                }
            } catch (Throwable th) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                throw th;
            }
        } else {
            // The full url, query included, is downloaded, and the thread writes to cacheFile so
            // the next call finds it.
            CallbackHandler handler = new CallbackHandler(this, callback, url);
            new ImageDownloadThread(this, url, cacheFile, handler).start();
            return null;
        }
    }

    /**
     * Synchronous variant whose file name is prefix + last segment + ".jpg"; e.g. prefix s_ and
     * .../a.png give s_a.png.jpg. A missing file is downloaded and saved first, then in both
     * branches the file is decoded through BitmapUtils with 100.0f.
     */
    public final Bitmap loadCachedBitmap(String uri, String prefix) {
        if (uri == null) {
            return null;
        }
        if (uri != null && uri.equals("")) {
            return null;
        }
        String path = uri;
        if (path.contains("?")) {
            path = path.substring(0, path.indexOf("?"));
        }
        path = URLDecoder.decode(path);
        String picName = prefix + path.substring(path.lastIndexOf("/") + 1) + ".jpg";
        File dir = new File(this.cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File cacheFile = new File(this.cacheDir + picName);
        if (this.listener != null) {
            StringBuilder append = new StringBuilder(String.valueOf(this.cacheDir)).append(picName);
        }
        Bitmap bitmap;
        if (cacheFile.exists()) {
            bitmap = new BitmapUtils().decodeBitmapScaled(cacheFile.getAbsolutePath(), 100.0f);
        } else {
            bitmap = null;
            InputStream is = null;
            FileOutputStream outFile = null;
            try {
                URLConnection urlconn = new URL(uri).openConnection();
                urlconn.connect();
                is = urlconn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                if (isExternalStorageMounted()) {
                    outFile = new FileOutputStream(cacheFile);
                    // Format follows the URL's extension even though the file name always ends in
                    // .jpg.
                    if (bitmap.compress(uri.toLowerCase().endsWith(".png") ? CompressFormat.PNG : CompressFormat.JPEG, 100, outFile)) {
                        outFile.flush();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                cacheFile.delete();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (outFile != null) {
                        outFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The downloaded bitmap is discarded so the result is always decoded from the file,
            // matching the cached branch.
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = new BitmapUtils().decodeBitmapScaled(cacheFile.getAbsolutePath(), 100.0f);
        }
        return bitmap;
    }

    /**
     * Resolution comes from NoteImageUtil.resolveImagePath: element 0 is a local path or empty;
     * when empty, element 1 is the URL to fetch and element 2 the cache file name.
     */
    public final Bitmap loadScaledBitmap(String url, int imageSize) {
        if (url == null) {
            return null;
        }
        if (url != null && url.equals("")) {
            return null;
        }
        File dir = new File(this.cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String[] resolveImagePath = NoteImageUtil.getInstance().resolveImagePath(url, this.cacheDir);
        File cacheFile;
        if (!resolveImagePath[0].equals("")) {
            cacheFile = new File(resolveImagePath[0]);
        } else {
            String url2 = resolveImagePath[1];
            String picName = resolveImagePath[2];
            cacheFile = new File(this.cacheDir + picName);
            Bitmap bitmap = null;
            InputStream is = null;
            FileOutputStream outFile = null;
            try {
                URLConnection urlconn = new URL(url2).openConnection();
                urlconn.connect();
                is = urlconn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                // Without external storage nothing is written before the final decode.
                if (!isExternalStorageMounted()) {
                    outFile = null;
                } else {
                    outFile = new FileOutputStream(cacheFile);
                    if (bitmap.compress(picName.toLowerCase().endsWith(".png") ? CompressFormat.PNG : CompressFormat.JPEG, 100, outFile)) {
                        outFile.flush();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                cacheFile.delete();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (outFile != null) {
                        outFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        // Both branches end here, decoding the file with the caller's imageSize.
        return new BitmapUtils().decodeBitmapScaled(cacheFile.getAbsolutePath(), imageSize);
    }
}
