/*
 * Receives the bitmap an asynchronous load produces, which may be null.
 */
package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
