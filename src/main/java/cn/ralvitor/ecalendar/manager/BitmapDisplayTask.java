/*
 * Runs on the loader's UI handler and puts a loaded bitmap into the request's view; it does
 * nothing if loader.isRequestCurrent(request) returns true or the bitmap is null.
 */
package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;

final class BitmapDisplayTask implements Runnable {
    final ImageManager loader;
    Bitmap bitmap;
    ImageRequest request;

    public BitmapDisplayTask(ImageManager loader, Bitmap bitmap, ImageRequest request) {
        this.loader=loader;
        this.bitmap = bitmap;
        this.request = request;
    }

    @Override
    public final void run() {
        if (loader.isRequestCurrent(request))
            return;

        if (bitmap != null) {
            request.view.setImageBitmap(bitmap);
        }
    }
}
