/*
 * Stands in for an image that is still loading. It wraps an inner drawable, first the loading
 * picture, and paints it horizontally centred on the screen width. ImageDownloadTask later swaps
 * the inner drawable for the downloaded image and resizes this drawable's own bounds. Because draw
 * recomputes the centring each time, the swap needs no extra layout code here.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

// 显示正在获取图片
public final class LoadingDrawable extends BitmapDrawable {
    /**
     * The drawable actually painted; package code replaces it after a download.
     */
    protected Drawable placeholder;
    DisplayMetrics displayMetrics = null;
    Context context;

    public LoadingDrawable(Context context) {
        super(context.getResources());
        this.context = context;
        this.placeholder = context.getResources().getDrawable(R.drawable.note_pic_loading);

        this.displayMetrics = context.getResources().getDisplayMetrics();
        int w = 0;
        if (this.displayMetrics.widthPixels > this.placeholder.getIntrinsicWidth()) {
            w = (this.displayMetrics.widthPixels - this.placeholder.getIntrinsicWidth()) / 2;
        }
        // These bounds are overwritten on every draw, which uses the raw pixel offset.
        this.placeholder.setBounds(CalendarUtils.dipToPx(context, w), 0, this.placeholder.getIntrinsicWidth(),
                this.placeholder.getIntrinsicHeight());
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.placeholder != null) {

            // Offset is (screen width - inner width) / 2, e.g. 1080 and 200 give 440; it is 0 when
            // the image is at least as wide as the screen.
            int w = 0;
            if (this.displayMetrics.widthPixels > this.placeholder.getIntrinsicWidth()) {
                w = (this.displayMetrics.widthPixels - this.placeholder.getIntrinsicWidth()) / 2;
            }
            this.placeholder.setBounds(w, 0, w + this.placeholder.getIntrinsicWidth(),
                    this.placeholder.getIntrinsicHeight());
            this.placeholder.draw(canvas);
        }
    }
}
