/*
 * Shows one picture scaled to fit and lets the user zoom and pan it. baseMatrix holds the fit from
 * fitImage, and suppMatrix holds the user's zoom and pan. applyMatrix combines them into
 * drawMatrix, then shifts both so the picture stays in place. Touches go to a GestureDetector for
 * taps and to a ScaleGestureHandler, which calls back onDrag and onScale. A new drawable or a size
 * change refits the picture, and only a new drawable also drops the zoom.
 */
package cn.ralvitor.ecalendar.tools.imagescroll;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Picture view that fits its image, zooms by pinch or double tap (1x to 3x), pans when zoomed,
 * and tells its OnCloseListener on a single tap.
 */
public class PhotoView extends ImageView implements GestureHandler.Listener {

    /**
     * Largest user zoom, measured against the fitted size; onScale keeps the zoom between 1 and
     * this value.
     */
    private static final float MAX_SCALE = 3.0F;

    private final GestureHandler gestureHandler;
    private final GestureDetector tapDetector;
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan applied on top of the fit; its x scale is what getScale reports.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private OnCloseListener closeListener;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        gestureHandler = new ScaleGestureHandler(context);
        gestureHandler.listener = this;
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (closeListener != null) {
                    closeListener.onClosed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Switches between fitted and full zoom around the tap: at scale 1 the factor is
                // 3, and at any zoom above 1.01 it is 1/scale.
                float target = getScale() > 1.01F ? 1.0F : MAX_SCALE;
                onScale(target / getScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    public final void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        suppMatrix.reset();
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Centres the picture inside the view at the largest size that fits. */
    private void fitImage() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // If the drawable or the view has no size yet, baseMatrix stays identity and a later size
        // change refits.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    final float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the whole gesture coming to
        // this view.
        tapDetector.onTouchEvent(event);
        gestureHandler.onTouchEvent(event);
        // While zoomed in the pager must not take the drag away.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(gestureHandler.isScaling() || getScale() > 1.01F);
        }
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Panning applies only while zoomed; at fitted size drags are ignored and the parent may
        // intercept them.
        if (getScale() > 1.01F) {
            suppMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the product, then scales by the remaining ratio: at 2.5 with factor 2 the target
        // is 3, so the post-scale is 1.2.
        float target = Math.max(1.0F, Math.min(MAX_SCALE, scale * scaleFactor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    /** Keeps the picture covering the view where it is larger than the view, centred where not. */
    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = offset(rect.left, rect.right, getWidth());
            float dy = offset(rect.top, rect.bottom, getHeight());
            // The correction also goes into suppMatrix, so the next drag or zoom starts from the
            // corrected place.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            // Centres a side that fits: width 300 with left edge 50 in a 500-wide view gives 50,
            // which moves the left edge to 100.
            return (size - (end - start)) / 2 - start;
        }
        // A side larger than the view may not leave a gap: a left edge at 20 gives -20, and a
        // right edge at 400 in a 500-wide view gives 100.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
