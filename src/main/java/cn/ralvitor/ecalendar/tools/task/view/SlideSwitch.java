/*
 * A toggle view that draws a gray track, an onColor overlay whose alpha follows the thumb
 * position, and a white thumb. onMeasure sets the view size, the thumb's travel range and its
 * start position from isOpen, and creates the rectangles that onDraw uses, so drawing depends on a
 * prior measure. Dragging moves the thumb between minThumbX and maxThumbX. Release starts a
 * ValueAnimator toward the nearer end (a tap goes to the opposite end), reporting to
 * SwitchUpdateListener and SwitchAnimatorListener, which get this view. Only isOpen survives state
 * save and restore, wrapped with the superclass state.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import im.ecloud.ecalendar.pro.StyleableIds;

public class SlideSwitch extends View {
    
    private final static int DEFAULT_ON_COLOR = 0xff00ee00;
    
    private Paint paint;

    private Rect trackRect;

    private Rect thumbRect;

    private RectF trackRectF;

    private RectF thumbRectF;

    int thumbX;

    /**
     * Thumb position after the last measure or release; drag distances are added to it.
     */
    int lastThumbX = 6;

    /**
     * 1 draws square corners, any other value rounded ones; defaults to 1 from attributes.
     */
    private int style;

    private int dragDistance = 0;

    int minThumbX;

    int maxThumbX;
    
    private int onColor;

    /**
     * Overlay alpha from 0 (off) to 255 (on), kept proportional to the thumb position while
     * dragging.
     */
    int trackAlpha;

    private int touchDownX;

    private int touchMoveX;
    
    private boolean draggable = true;

    OnSwitchListener listener = null;

    boolean isOpen;

    public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.SlideSwitch);
        onColor = a.getColor(0, DEFAULT_ON_COLOR);
        isOpen = a.getBoolean(1, false);
        style = a.getInt(2, 1);
        a.recycle();
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a constraint the switch is 280×140 px. AT_MOST shrinks it to fit, and EXACTLY
        // uses the given size.
        int widthSize = resolveMeasure(280, widthMeasureSpec);
        int heightSize = resolveMeasure(140, heightMeasureSpec);

        // The rounded thumb is a square as tall as the track minus margins, so this keeps room for
        // it to travel.
        if (style == 2 && widthSize < 2 * heightSize)
            widthSize = 2 * heightSize;
        setMeasuredDimension(widthSize, heightSize);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // These are created only here, so onDraw relies on at least one measure having run.
        trackRectF = new RectF();
        thumbRectF = new RectF();
        thumbRect = new Rect();
        trackRect = new Rect(0, 0, width, height);

        minThumbX = 6;
        // Style 1's thumb is half the width, so at 280 px it travels from 6 to 140. Otherwise a
        // 280×140 track gives a 128 px square thumb, and max is 280 - 128 - 6 = 146, leaving a 6
        // px margin on the right.
        if (style == 1) {
            maxThumbX = width / 2;
        } else {
            height -= 12;
            maxThumbX = width - height - 6;
        }
        if (isOpen) {
            thumbX = maxThumbX;
            trackAlpha = 255;
        } else {
            thumbX = minThumbX;
            trackAlpha = 0;
        }
        lastThumbX = thumbX;
    }

    /**
     * UNSPECIFIED keeps the default size, AT_MOST takes the smaller of default and limit, and
     * EXACTLY takes the spec size.
     */
    private static int resolveMeasure(int size, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = size;

        if (mode == MeasureSpec.EXACTLY)
            result = specSize;
        else if (mode == MeasureSpec.AT_MOST)
            result = Math.min(size, specSize);

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Style 1 draws plain rectangles, other styles draw rounded ones
        if (style == 1) {
            paint.setColor(Color.GRAY);
            canvas.drawRect(trackRect, paint);

            paint.setColor(onColor);
            paint.setAlpha(trackAlpha);
            canvas.drawRect(trackRect, paint);

            thumbRect.set(thumbX, 6, thumbX + getMeasuredWidth() / 2 - 6,
                    getMeasuredHeight() - 6);
            paint.setColor(Color.WHITE);
            canvas.drawRect(thumbRect, paint);
        } else {
            // Integer division: a 140 px track gives a radius of 64. The same radius is used for
            // the thumb.
            float r = trackRect.height() / 2 - 6;
            paint.setColor(Color.GRAY);
            trackRectF.set(trackRect);
            canvas.drawRoundRect(trackRectF, r, r, paint);

            paint.setColor(onColor);
            paint.setAlpha(trackAlpha);
            canvas.drawRoundRect(trackRectF, r, r, paint);

            thumbRect.set(thumbX, 6, thumbX + trackRect.height() - 12,
                    trackRect.height() - 6);
            thumbRectF.set(thumbRect);
            paint.setColor(Color.WHITE);

            canvas.drawRoundRect(thumbRectF, r, r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!draggable){
            return super.onTouchEvent(event);
        }
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMoveX = (int) event.getRawX();
                dragDistance = touchMoveX - touchDownX;
                // Position is the last resting thumb plus the finger's travel since down, then
                // clamped to the travel range.
                int newX = dragDistance + lastThumbX;
                if (newX > maxThumbX)
                    newX = maxThumbX;
                if (newX < minThumbX)
                    newX = minThumbX;
                if (newX < minThumbX || newX > maxThumbX)
                    return true;
                thumbX = newX;
                // Example: thumbX 73 of max 146 gives alpha 127, so the on color fades in as the
                // thumb moves right.
                trackAlpha = (int) (thumbX * 255.0f / maxThumbX);
                refresh();
                break;
            case MotionEvent.ACTION_UP:
                // This local shadows the field and measures the whole gesture from down to up, so
                // taps under 3 px can be told apart.
                int dragDistance = (int) (event.getRawX() - touchDownX);
                lastThumbX = thumbX;
                // True when the thumb rests past the midpoint, for example beyond 73 when max is
                // 146.
                boolean result = lastThumbX > maxThumbX / 2;
                // A tap without dragging toggles the state
                if (Math.abs(dragDistance) < 3) {
                    result = !result;
                }
                ValueAnimator va = ValueAnimator.ofInt(thumbX, result ? maxThumbX
                        : minThumbX);
                va.setDuration(500);
                va.setInterpolator(new AccelerateDecelerateInterpolator());
                va.start();
                va.addUpdateListener(new SwitchUpdateListener(this));
                final boolean rs = result;
                va.addListener(new SwitchAnimatorListener(this, rs));
                break;
        }
        return true;
    }

    final void refresh() {
        // invalidate works only on the main thread; postInvalidate lets calls from other threads
        // still schedule a redraw.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable source) {
        // Restored isOpen only moves the thumb at the next onMeasure, which positions it from
        // isOpen.
        if (source instanceof Bundle) {
            Bundle bundle = (Bundle) source;
            isOpen = bundle.getBoolean("isOpen");
            source = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(source);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is nested under "instanceState" so restore can unwrap it before
        // passing it on.
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", superState);
        bundle.putBoolean("isOpen", isOpen);
        return bundle;
    }
}
