/*
 * Draws a round-capped blue stroke arc spanning 270 degrees inside the view, advancing it 12
 * degrees on each frame while running. start and stop only flip the running flag and request a
 * redraw. onDraw schedules the next frame itself, so the spin lives entirely in the draw loop and
 * ends on the first draw after running turns false, which includes leaving the window.
 */
package cn.ralvitor.ecalendar.ui.base.views.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinning arc shown while something loads. start() sets it turning, stop() halts it.
 */
public class MaterialProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running = false;
    private float angle = 0f;

    public MaterialProgressView(Context context) {
        this(context, null);
    }

    public MaterialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF4A90E2);
        // Three density-independent pixels, for example 9 px at density 3.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public final void start() {
        running = true;
        invalidate();
    }

    public final void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval, so insetting by its full width keeps the whole stroke
        // inside the view bounds.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, angle, 270f, false, paint);
        if (running) {
            // Wraps the angle into the range 0 to 360. For example, 348 + 12 = 360 becomes 0.
            angle = (angle + 12f) % 360f;
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }
}
