/*
 * Draws an analog clock face for the current time: outline, filled dial, center dot, hour, minute
 * and second hands, tick marks at the eight non-quarter hours, and the numerals 12, 3, 6 and 9.
 * The first onDraw only posts redrawTask to the handler and draws nothing. Later calls recompute
 * every size from the view's current dimensions and then paint the face. drawHand, drawTicks and
 * drawNumerals read the size fields set in that branch, so they depend on it running first.
 * Detaching clears all pending handler work and resets started, so the next draw posts the task
 * again.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

/*
 * 获取当前时间
 * 计算时针分针秒针的位置并绘制表盘
 */
public class DrawWalkClockView extends View {
    private Context context;
    private Paint paint;
    private Paint handPaint;
    private int width;
    private int height;
    private int edgeMargin;
    private int radius;
    private int textSize;
    private int textHeight;
    private int handBaseInset;
    private int minuteInset;
    private int hourInset;
    /**
     * Flips to true on the first onDraw; only draws after that paint the clock.
     */
    private boolean started = false;

    Handler handler = new Handler();

    public DrawWalkClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MLog.d("ClockView", "调用了onDraw方法");
        if (!started) {
            handler.post(redrawTask);
            started = true;
        } else {

            height = getHeight();
            width = getWidth();
            edgeMargin = CalendarUtils.dipToPx(context, 20f);
            textSize = CalendarUtils.dipToPx(context, 18f);
            textHeight = CalendarUtils.dipToPx(context, 10.5f);
            // The dial fits the smaller side less edgeMargin; a 300 x 400 px view at density 2
            // (margin 40 px) gives radius 110.
            radius = Math.min(getHeight(), getWidth()) / 2 - edgeMargin;
            // radius / 10 is integer division before doubling, so radius 110 gives 22 plus 10 dp.
            handBaseInset = radius / 10 * 2 + CalendarUtils.dipToPx(context, 10f);
            minuteInset = radius / 10;
            hourInset = radius / 7;
            paint = new Paint();
            handPaint = new Paint();
            handPaint.reset();
            handPaint.setColor(context.getResources().getColor(R.color.white));
            handPaint.setStrokeWidth(2);
            handPaint.setStyle(Paint.Style.STROKE);
            handPaint.setAntiAlias(true);
            // 画出表盘外边框
            paint.reset();
            paint.setColor(context.getResources().getColor(R.color.color_clock_1));
            paint.setStrokeWidth(CalendarUtils.dipToPx(context, 1.5f));
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            canvas.drawCircle(width / 2, height / 2, radius, paint);
            // 画出表盘填充内容的背景色
            paint.reset();
            paint.setColor(context.getResources().getColor(R.color.color_clock_2));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            canvas.drawCircle(width / 2, height / 2, radius, paint);
            // 画出表盘中间小的圆点
            paint.reset();
            paint.setColor(context.getResources().getColor(R.color.white));
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            canvas.drawCircle(width / 2, height / 2, CalendarUtils.dipToPx(context, 8f), paint);
            // 获取系统时间
            Calendar calendar = Calendar.getInstance();
            float temp = calendar.get(Calendar.HOUR_OF_DAY);
            // Hours after noon drop by 12; 12 itself stays 12, which lands on the same dial
            // position as 0.
            temp = temp > 12 ? temp - 12 : temp;
            float hours = temp + (float) calendar.get(Calendar.MINUTE) / 60;
            // drawHand works on a 60-step dial, so hours are scaled by 5; at 15:30 the value is
            // 3.5 hours, or 17.5 steps, halfway between the 3 and 4 marks.
            drawHand(canvas, hours * 5f, 1);
            drawHand(canvas, calendar.get(Calendar.MINUTE), 2);
            drawHand(canvas, calendar.get(Calendar.SECOND), 3);

            // Draw tick marks around the edge
            drawTicks(canvas);
            drawNumerals(canvas);
        }

    }

    private void drawNumerals(Canvas canvas) {
        canvas.save();
        paint.reset();
        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        // The typeface is loaded from the asset on every draw.
        Typeface tp = Typeface.createFromAsset(getResources().getAssets(), "etouch_cg.ttf");
        paint.setTypeface(tp);
        // Index 0 draws 12 at the top, 1 draws 3 at the right, 2 draws 6 at the bottom and 3 draws
        // 9 at the left, each set radius / 10 in from the dial edge.
        for (int i = 0; i < 4; i++) {
            if (i % 2 == 0) {
                if (i == 0) {
                    int[] measure = measureText(paint, "12");
                    // The baseline for 12 sits below the inset by the fixed text height plus 2 dp,
                    // so the glyphs hang inside the dial.
                    canvas.drawText("12", width / 2 - measure[0] / 2,
                            height / 2 - radius + radius / 10 + measure[1] + CalendarUtils.dipToPx(context, 2f), paint);
                } else {
                    int[] measure = measureText(paint, "6");
                    canvas.drawText("6", width / 2 - measure[0] / 2, height / 2 + radius - radius / 10, paint);
                }
            } else {
                if (i == 1) {
                    int[] measure = measureText(paint, "3");
                    // 3 is right-aligned against the inset, and its baseline is half the fixed
                    // text height below center, so it sits roughly centered vertically.
                    canvas.drawText("3", width / 2 + radius - radius / 10 - measure[0], height / 2 + measure[1] / 2,
                            paint);
                } else {
                    int[] measure = measureText(paint, "9");
                    canvas.drawText("9", width / 2 - radius + radius / 10, height / 2 + measure[1] / 2, paint);
                }
            }
        }
    }

    /**
     * 测量文本，返回宽度和固定的文字高度
     */
    private int[] measureText(Paint paint, String text) {
        int[] size = new int[2];
        int width = textHeight;
        // Here width holds the fixed textHeight and height holds the character count; the result
        // is {summed character widths, textHeight}, so the returned height is never measured from
        // the text.
        int height = text.length();
        // 获取各个字符宽度
        float[] widths = new float[height];
        paint.getTextWidths(text, widths);
        int len = 0;
        int charWidth = 0;
        for (int i = 0; i < height; i++) {
            // Each character width is truncated to int before summing, so the total can fall a
            // pixel or so short per character.
            charWidth = (int) widths[i];
            len += charWidth;
        }
        size[0] = len;
        size[1] = width;
        return size;
    }

    /**
     * Draw the tick marks that go around the edge of the clock
     */
    private void drawTicks(Canvas canvas) {
        paint.reset();
        paint.setColor(context.getResources().getColor(R.color.color_clock_3));
        paint.setStrokeWidth(CalendarUtils.dipToPx(context, 1.5f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.save();
        // 初始化长线起点
        int startX = width / 2;
        // The tick starts radius / 10 inside the bottom of the dial and runs 10 dp toward the
        // center, so the unrotated tick marks 6 o'clock.
        int startY = height / 2 + radius - radius / 10;
        // 初始化长线终点
        int endX = width / 2;
        int endY = startY - CalendarUtils.dipToPx(context, 10f);
        // Twelve 30° clockwise steps make a full turn. Steps 0, 3, 6 and 9 are the 6, 9, 12 and 3
        // positions, where numerals sit, so they are skipped.
        for (int i = 0; i < 12; ++i) {
            if (i % 3 != 0) {
                canvas.drawLine((float) startX, (float) startY, (float) endX, (float) endY, paint);
            }
            canvas.rotate(30f, width / 2, height / 2);
        }
    }

    /**
     * Draw the hand of the clock (1 hour, 2 minute, 3 second)
     */
    private void drawHand(Canvas canvas, double loc, int hand) {
        // Each unit of loc is 6° (π/30), and π/2 is subtracted so 0 points straight up in y-down
        // screen coordinates; loc 15 gives angle 0, pointing at 3 o'clock.
        double angle = Math.PI * loc / 30 - Math.PI / 2;
        int handRadius = 0;
        // The second hand is longest (radius - handBaseInset), the minute hand is shorter by
        // minuteInset and the hour hand by hourInset as well. Any other hand value draws a
        // zero-length line with the previous stroke width.
        if (hand == 1) {
            handRadius = radius - handBaseInset - minuteInset - hourInset;
            handPaint.setStrokeWidth(CalendarUtils.dipToPx(context, 4f));
        } else if (hand == 2) {
            handRadius = radius - handBaseInset - minuteInset;
            handPaint.setStrokeWidth(CalendarUtils.dipToPx(context, 2.5f));
        } else if (hand == 3) {
            handRadius = radius - handBaseInset;
            handPaint.setStrokeWidth(CalendarUtils.dipToPx(context, 1f));
        }
        canvas.drawLine(width / 2, height / 2, (float) (width / 2 + Math.cos(angle) * handRadius),
                (float) (height / 2 + Math.sin(angle) * handRadius), handPaint);
    }

    /**
     * 定时更新重绘页面布局配置用Runnable
     */

    Runnable redrawTask = new ClockTickRunnable(this);

    @Override
    protected void onDetachedFromWindow() {
        // A null token removes every pending callback and message, so a queued redrawTask cannot
        // run after detach.
        handler.removeCallbacksAndMessages(null);
        started = false;
        super.onDetachedFromWindow();
    }
}
