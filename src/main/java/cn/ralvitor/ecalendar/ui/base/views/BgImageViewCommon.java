/*
 * Draws a background bitmap stretched to the screen size and cropped to the view's bounds from the
 * top-left corner. The screen height is the root-view height stored in CalendarPrefs when
 * positive, otherwise the display height. setBitmap stores a bitmap and schedules a redraw, and
 * onDraw rescales it on every draw.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cn.ralvitor.ecalendar.common.CalendarPrefs;

public class BgImageViewCommon extends View {
    private Paint paint;
    private Bitmap bitmap;
    private Context context;
    private int screenWidth;
    private int screenHeight;

    public BgImageViewCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        CalendarPrefs prefs = CalendarPrefs.getInstance(this.context.getApplicationContext());
        this.screenHeight = prefs.getRootViewHeight() <= 0 ? dm.heightPixels : prefs.getRootViewHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (this.bitmap != null) {
            // Source and destination are the same rect, so the view shows the top-left width by
            // height region of the screen-sized bitmap at its own origin.
            Rect src = new Rect();
            src.set(0, 0, width, height);
            Bitmap scaled = scaleBitmap(this.bitmap, this.screenWidth, this.screenHeight);
            canvas.drawBitmap(scaled, src, src, this.paint);
        }
    }

    private static Bitmap scaleBitmap(Bitmap source, int targetWidth, int targetHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        // Separate x and y factors stretch to the exact target size without keeping the aspect
        // ratio, e.g. 540x960 to 1080x1920 scales by 2 on both axes.
        matrix.postScale((float) targetWidth / width, (float) targetHeight / height);
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    public final void setBitmap(Bitmap bitmap) {
        // A null bitmap or a zero screen size leaves the current bitmap unchanged; postInvalidate
        // allows the call from a thread other than the UI thread.
        if (bitmap == null || this.screenHeight == 0 || this.screenWidth == 0) {
            return;
        }

        this.bitmap = bitmap;
        this.postInvalidate();
    }
}
