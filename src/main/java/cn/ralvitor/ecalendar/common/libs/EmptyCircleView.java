/*
 * Custom view that draws a thin ring and, while a countdown is running, a thicker arc with a ball
 * at its leading end. startDrawRunningCircle resets runningCount to totalCount and schedules a
 * Timer task. Each tick posts message 100 to the handler and decrements the count; onDraw then
 * grows the arc by one step. When the count reaches zero, the next tick posts 200 and the handler
 * stops the task. runningCount is written on the Timer thread and read during drawing, and
 * onDetachedFromWindow cancels the timer.
 */
package cn.ralvitor.ecalendar.common.libs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;
import im.ecloud.ecalendar.pro.StyleableIds;

import java.util.Timer;
import java.util.TimerTask;

public class EmptyCircleView extends View {
    private Paint paint;
    private Context ctx;
    private int circleColor;

    private Timer timer;
    /**
     * Number of steps in a full sweep, 24 * 60 = 1440; each step is 0.25 degrees of arc.
     */
    private long totalCount = 24 * 60;
    long runningCount;
    private long intervalTime;
    private boolean isDrawRunningCircle = false;

    public EmptyCircleView(Context ctx) {
        this(ctx, null);
    }

    public EmptyCircleView(Context ctx, AttributeSet attr) {
        this(ctx, attr, 0);
    }

    public EmptyCircleView(Context ctx, AttributeSet attr, int defStyle) {
        super(ctx, attr, defStyle);
        paint = new Paint();
        this.ctx = ctx;
        // Attribute index 0 of the styleable set is the ring colour; color_98f4ff is used when it
        // is absent.
        TypedArray mTypedArray = ctx.obtainStyledAttributes(attr, StyleableIds.emptyCircleViewAttrs);
        circleColor = mTypedArray.getColor(0, this.ctx.getResources().getColor(R.color.color_98f4ff));
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ring radius is two thirds of the half-size minus one pixel, e.g. 300x200:
        // min(150,100)=100, minus 1 is 99, times 2 is 198, divided by 3 gives 66.
        int dimension = ((Math.min(getWidth() / 2, getHeight() / 2) - 1) * 2) / 3;

        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CalendarUtils.dipToPx(ctx,1.5f));
        paint.setAntiAlias(true);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, dimension, paint);

        if(isDrawRunningCircle) {
            drwaRunningCircle(canvas, dimension);
        }
    }

    /**
     * The arc starts at 270 degrees (the top) and sweeps clockwise by the elapsed fraction; the
     * ball uses that same fraction in radians, with sin for x and minus cos for y, so it sits on
     * the arc's tip. For example runningCount 1080 gives 360 elapsed steps: a 90 degree sweep and
     * a ball at the right edge of the ring.
     */
    private void drwaRunningCircle(Canvas canvas, int dimension) {
        // 画笔
        Paint mP = new Paint();
        mP.setStrokeWidth(CalendarUtils.dipToPx(ctx,3.5f)); // 画笔宽度
        mP.setColor(ctx.getResources().getColor(R.color.color_5eeeff));  // 画笔颜色
        mP.setStyle(Paint.Style.STROKE); //不填充背景
        mP.setAntiAlias(true);
        // 绘制圆弧
        canvas.drawArc(new RectF(getWidth() / 2 - dimension,
                        getHeight() / 2 - dimension, getWidth() / 2 + dimension,
                        getHeight() / 2 + dimension), 270, (360f / totalCount)
                        * (totalCount - runningCount), false,
                mP);

        Paint mP2 = new Paint();
        float angle = (float) (2 * Math.PI / totalCount) * (totalCount - runningCount);
        float ballX = (float) (getWidth() / 2 + Math.sin(angle) * dimension);// 小球的横坐标
        float ballY = (float) (getHeight() / 2 - Math.cos(angle) * dimension);// 小球的纵坐标
        mP2.setColor(ctx.getResources().getColor(R.color.color_5eeeff));
        mP2.setStyle(Paint.Style.FILL);
        mP2.setAntiAlias(true);
        canvas.drawCircle(ballX, ballY, CalendarUtils.dipToPx(ctx, 6), mP2);
        // The second, wider circle is a faint halo drawn over the solid ball in the same colour.
        mP2.setAlpha(20);
        canvas.drawCircle(ballX, ballY, CalendarUtils.dipToPx(ctx, 9), mP2);
    }

    TimerTask timerTask;
    /**
     * rangTime is the whole sweep in milliseconds, split into 1440 integer periods (60000 gives 41
     * ms); it must be at least 1440 so the period is positive, because Timer rejects a period of
     * 0.
     */
    public void startDrawRunningCircle(long rangTime) {
        runningCount = totalCount;
        intervalTime = rangTime / runningCount;
        isDrawRunningCircle = true;
        if (timer == null) {
            timer = new Timer();
        }
        // Cancelling any earlier task keeps a single countdown driving runningCount.
        if (timerTask != null) {
            timerTask.cancel();
            timer.purge();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The redraw message is sent before the decrement, so counts 1440 down to 1 each
                // trigger a redraw; the tick after zero is reached sends the stop message.
                if (runningCount > 0) {
                    handler.sendEmptyMessage(100);
                    runningCount--;
                } else {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        timer.schedule(timerTask, 100, intervalTime);
    }

    public void stopDrawRunningCircle() {
        // Needs a prior startDrawRunningCircle, since timerTask is used without a null check; the
        // timer itself is kept for reuse, and the arc disappears on the next redraw.
        timerTask.cancel();
        if (timer != null) {
            timer.purge();
        }
        isDrawRunningCircle = false;
    }

    /**
     * Created on the thread that builds the view, so the Timer thread's messages are handled
     * there: 100 redraws, 200 ends the run.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    postInvalidate();
                    break;
                case 200:
                    if (timerTask != null) {
                        stopDrawRunningCircle();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling discards the Timer thread; the field is cleared so a later start creates a
        // fresh Timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        postInvalidate();
    }


}
