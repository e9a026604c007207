/*
 * Draws a filled shape in one color: either a circle spanning the view's width with an optional
 * check bitmap on top, or a rounded rectangle pushed down by a dimension offset. The constructor
 * reads color, check flag and shape from styled attributes. setColor swaps the color and repaints.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;
import im.ecloud.ecalendar.pro.StyleableIds;

public class CustomCircleView extends View {
    private Paint paint;
    private Context context;
    private int color;
    private boolean showCheck = false;
    /**
     * Any value other than circleMode or roundMode makes onDraw draw nothing.
     */
    private int shape = 0;// 0圆形，1圆角矩形
    private final int roundMode = 1;
    private final int circleMode = 0;
    private int cornerRadius = 2;
    private int verticalOffset = 2;
    private final RectF rect = new RectF();
    public CustomCircleView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CustomCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public CustomCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Attributes are read by index: 0 is the color (red by default), 1 the check flag, 2 the
        // shape (circle by default).
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.attrGroupE);
        color = a.getColor(0, Color.RED);
        showCheck = a.getBoolean(1, false);
        shape = a.getInteger(2, circleMode);
        a.recycle();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // This later style replaces FILL, so shapes are both filled and stroked.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // cornerRadius starts as 2 dp and is converted to pixels here, once.
        cornerRadius = CalendarUtils.dipToPx(context, (float) cornerRadius);
        verticalOffset = getResources().getDimensionPixelOffset(R.dimen.add_button_bottom_margin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);

        if (shape == circleMode) {
            Bitmap bitmap = null;
            // The radius is half the width, and the center is (r, r), so the circle fits only if
            // the view is at least as tall as it is wide; height is not consulted.
            int r = getWidth() / 2;
            canvas.drawCircle(r, r, r, paint);
            // r - r/√2 puts the bitmap's top-left at the corner of the square inscribed in the
            // circle; for r = 40 that is about 11.7 px.
            float padding = (float) (r - r / Math.sqrt(2));
            if (showCheck) {
                // The bitmap is decoded on every draw while showCheck is set and recycled right
                // after use.
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_ic_ok_w);
            }

            if (bitmap != null) {
                canvas.drawBitmap(bitmap, padding, padding, paint);
                bitmap.recycle();
            }
        } else if (shape == roundMode) {
            // The rectangle keeps the full width and height but is moved down by verticalOffset,
            // so it reaches that far below the view's bottom edge.
            rect.set(0, verticalOffset, getWidth(), getHeight() + verticalOffset);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    public final void setColor(int color) {
        this.color = color;
        // postInvalidate lets callers change the color from a non-UI thread.
        postInvalidate();
    }
}
