/*
 * Handler that hands the bitmap in a message's object to the stored callback, on the looper of the
 * thread that created it; the loader and url fields are kept but not read here.
 */
package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {
    final BitmapCallback callback;
    final ImageLoader outer;
    final String url;

    CallbackHandler(ImageLoader imageLoader, BitmapCallback callback, String url) {
        this.outer = imageLoader;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The object is null when the download produced no bitmap, so callbacks must accept null.
        this.callback.onBitmapLoaded((Bitmap) msg.obj);
    }
}
