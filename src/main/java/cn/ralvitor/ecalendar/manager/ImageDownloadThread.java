/*
 * Downloads one image on a background thread, optionally center-crops it to the owning loader's
 * target aspect ratio and scales it to the target size, then writes the result to the cache file
 * when external storage is mounted. Crop flag and target size are read from the ImageLoader when
 * the thread runs. The bitmap is finally posted to the handler, whose callback receives it.
 */
package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Handler;

import cn.ralvitor.ecalendar.common.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class ImageDownloadThread extends Thread {
    final Handler handler;
    final ImageLoader owner;
    final File target;
    final String url;

    ImageDownloadThread(ImageLoader imageLoader, String url, File file, Handler handler) {
        this.owner = imageLoader;
        this.url = url;
        this.target = file;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        InputStream is = null;
        FileOutputStream outFile = null;
        try {
            URLConnection urlconn = new URL(this.url).openConnection();
            urlconn.connect();
            is = urlconn.getInputStream();
            Bitmap tempBMP = BitmapFactory.decodeStream(is);
            bitmap = tempBMP;
            // Work is done when cropping is requested or when width plus height exceeds the
            // target's; e.g. 300x200 against 100x100 gives 500 > 200 and is scaled, while 60x40
            // without cropping is kept as decoded.
            if (tempBMP != null && (this.owner.cropToFit || tempBMP.getWidth() + tempBMP.getHeight() > this.owner.targetWidth + this.owner.targetHeight)) {
                float tempBitmapWidth = tempBMP.getWidth();
                float tempBitmapHeight = tempBMP.getHeight();
                Bitmap tempCrop;
                if (this.owner.cropToFit) {
                    // cut out the centered part that has the target aspect ratio
                    float targetAspectRatio = (float) this.owner.targetWidth / this.owner.targetHeight;
                    if (tempBitmapWidth / tempBitmapHeight > targetAspectRatio) {
                        // Wider than the target ratio: keep full height, width = ratio * height,
                        // offset by half the excess; e.g. 400x200 with ratio 1 gives x = 100 and a
                        // 200x200 region.
                        tempCrop = Bitmap.createBitmap(tempBMP, Math.abs((int) ((tempBitmapWidth - (tempBitmapHeight * targetAspectRatio)) / 2.0f)), 0, (int) (targetAspectRatio * tempBitmapHeight), (int) tempBitmapHeight);
                    } else {
                        // Taller or equal: keep full width, height = width / ratio, offset
                        // vertically by half the excess height.
                        tempCrop = Bitmap.createBitmap(tempBMP, 0, Math.abs((int) ((tempBitmapHeight - (tempBitmapWidth / targetAspectRatio)) / 2.0f)), (int) tempBitmapWidth, (int) (tempBitmapWidth / targetAspectRatio));
                    }
                    // createBitmap may return its source unchanged, so the source is recycled only
                    // when a new bitmap was made.
                    if (tempCrop != tempBMP) {
                        tempBMP.recycle();
                    }
                } else {
                    tempCrop = tempBMP;
                }
                // The result is always exactly targetWidth x targetHeight; without the crop the
                // aspect ratio is not preserved.
                bitmap = Bitmap.createScaledBitmap(tempCrop, this.owner.targetWidth, this.owner.targetHeight, false);
                if (tempCrop != bitmap) {
                    tempCrop.recycle();
                }
                MLog.d("imageCut :" + this.owner.targetWidth + "x" + this.owner.targetHeight);
            }
            if (ImageLoader.isExternalStorageMounted() && bitmap != null) {
                outFile = new FileOutputStream(this.target);
                // PNG when the URL ends in .png, JPEG otherwise, both at quality 100.
                if (bitmap.compress(this.url.toLowerCase().endsWith(".png") ? CompressFormat.PNG : CompressFormat.JPEG, 100, outFile)) {
                    outFile.flush();
                }
            }
        } catch (Exception e) {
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
        // Sent even after a caught exception, carrying whatever bitmap had been assigned by then,
        // possibly null.
        this.handler.sendMessage(this.handler.obtainMessage(0, bitmap));
    }
}
