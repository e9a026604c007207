/*
 * Animates two dots moving along two fixed quadratic curves, each drawn as a faint line. After
 * start(), a worker thread loops: it sleeps 60 ms, advances both progress distances by 2 px and
 * posts an invalidate. onDraw maps each progress onto its curve with PathMeasure and wraps it to 0
 * at the curve's end. Detaching stops the loop and marks it for restart, and attaching again runs
 * a new Thread, because a Thread object can be started only once.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

public class HoroscopeBgView extends View implements Runnable {
    private Context context;
    private int progress1;
    private int progress2;
    private Paint linePaint;
    private Paint dotPaint;
    private PathMeasure pathMeasure;
    private int width;
    private int height;

    private Path path1;
    private Path path2;
    private float[] point1 = new float[2];
    private float[] point2 = new float[2];
    /**
     * Volatile because the UI thread writes it and the worker loop reads it.
     */
    private volatile boolean running;
    private Thread thread;
    /**
     * Set only when the animation was running at detach, so attaching restarts only an animation
     * that had been started.
     */
    private boolean restartOnAttach;

    public HoroscopeBgView(Context context) {
        this(context, null);
    }

    public HoroscopeBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoroscopeBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        // Draws through a hardware layer because the view repaints many times per second.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.white_10));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(CalendarUtils.dipToPx(this.context, 1f));
        linePaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);

        pathMeasure = new PathMeasure();

        // The curves are built from AppConfig.pageStart and a fixed 180 dp height rather than the
        // measured size, so they do not follow later resizes.
        width = AppConfig.pageStart;
        height = CalendarUtils.dipToPx(this.context, 180f);
        thread = new Thread(this);

        path1 = new Path();
        path1.moveTo(0, height * 2 / 5);
        // Curve 1 starts at the left edge, 2/5 down, bends through a control point at mid-width 8
        // dp lower, and ends at the bottom at 7/8 width; with width 1080 and height 540 it runs
        // (0, 216) to (945, 540).
        path1.quadTo(width / 2, height * 2 / 5 + CalendarUtils.dipToPx(this.context, 8f), width * 7 / 8, height);

        path2 = new Path();
        path2.moveTo(0, height / 5);
        // Curve 2 starts higher, at 1/5 height, and ends at 5/4 of the width, so its far end lies
        // past the right edge.
        path2.quadTo(width / 2, height / 5 + CalendarUtils.dipToPx(this.context, 8f), width * 5 / 4, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawPath(path1, linePaint);

        pathMeasure.setPath(path1, false);
        // Progress is a distance along the path in pixels; once it reaches the path length it
        // restarts at 0.
        if (progress1 >= pathMeasure.getLength()) {
            progress1 = 0;
        }
        pathMeasure.getPosTan(progress1, point1, null);
        dotPaint.setColor(getResources().getColor(R.color.horoscope_plane1));
        canvas.drawCircle(point1[0], point1[1], CalendarUtils.dipToPx(context, 4f), dotPaint);

        canvas.drawPath(path2, linePaint);

        pathMeasure.setPath(path2, false);
        if (progress2 >= pathMeasure.getLength()) {
            progress2 = 0;
        }
        pathMeasure.getPosTan(progress2, point2, null);
        dotPaint.setColor(getResources().getColor(R.color.horoscope_plane2));
        canvas.drawCircle(point2[0], point2[1], CalendarUtils.dipToPx(context, 3f), dotPaint);
    }

    @Override
    public void run() {
        while (running) {
            try {
                // At 2 px per 60 ms each dot moves about 33 px per second.
                Thread.sleep(60);
                progress1 += 2;
                progress2 += 2;
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt from onDetachedFromWindow lands here during sleep and ends the loop
                // at once.
                return;
            }
            postInvalidate();
        }
    }

    public final void start() {
        running = true;
        // Calling start() a second time on the same Thread throws IllegalThreadStateException, so
        // it can be used once per instance.
        thread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (restartOnAttach) {
            restartOnAttach = false;
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (running) {
            running = false;
            // The interrupt wakes the sleeping worker, so it exits without one more tick.
            thread.interrupt();
            restartOnAttach = true;
        }
        super.onDetachedFromWindow();
    }
}
