/*
 * Draws a one-line countdown: a prefix string, then two adjacent number and unit pairs (days and
 * hours, hours and minutes, or minutes and seconds) or seconds alone, centred horizontally.
 * setRemainingMillis splits a millisecond count into day, hour, minute and second strings and
 * requests a redraw. onDraw picks the state from which strings are empty, clears the ones it will
 * not show, chooses singular or plural units and lays the parts out left to right. Numbers and
 * units use separate paints and baselines, configured from styled attributes in the constructor.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;
import im.ecloud.ecalendar.pro.StyleableIds;

public class CountDownView extends View {
    private Paint numberPaint;
    private Paint unitPaint;
    private Context context;
    private int state;
    private String dayText = "";
    private String hourText = "";
    private String minuteText = "";
    private String secondText = "";
    private final int defaultTextSize = 22;
    private final int defaultSpacing = 16;
    /**
     * Gap in pixels placed before each shown number and unit; read from styled attribute 4,
     * default 25.
     */
    private int unitSpacing = 25;
    private boolean showTitle = true;
    private String titleText;
    private String passedText;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attribute indices used below: 0 number colour, 1 unit colour, 2 number size, 3 unit
        // size, 4 spacing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrGroupD);
        this.numberPaint = new Paint();
        this.unitPaint = new Paint();
        this.numberPaint.setColor(typedArray.getColor(0, getResources().getColor(R.color.red_bir)));
        this.numberPaint.setTextSize(typedArray.getDimension(2, (float) CalendarUtils.dipToPx(this.context, 22.0F)));
        this.numberPaint.setAntiAlias(true);
        this.numberPaint.setStyle(Paint.Style.FILL);
        this.unitPaint.setColor(typedArray.getColor(1, getResources().getColor(R.color.gray3)));
        this.unitPaint.setTextSize(typedArray.getDimension(3, (float) CalendarUtils.dipToPx(this.context, 16.0F)));
        this.unitPaint.setAntiAlias(true);
        this.unitPaint.setStyle(Paint.Style.FILL);
        this.unitSpacing = (int) typedArray.getDimension(4, 25.0F);
        // Prefix drawn before the numbers; onDraw uses titleText while showTitle is true and
        // passedText otherwise.
        this.titleText = this.context.getString(R.string.andhave);
        this.passedText = this.context.getString(R.string.alreadypass);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // state: 0 = days shown, 1 = hours, 2 = minutes, 3 = seconds only
        if (!TextUtils.isEmpty(this.dayText)) {
            this.state = 0;
            this.minuteText = "";
            this.secondText = "";
        } else if (!TextUtils.isEmpty(this.hourText)) {
            this.state = 1;
            this.secondText = "";
        } else if (TextUtils.isEmpty(this.minuteText)) {
            this.state = 3;
        } else {
            this.state = 2;
        }

        String dayUnit = "";
        String hourUnit = "";
        String minuteUnit = "";
        String secondUnit = "";
        float centerX;
        if (this.state == 0) {
            // The day unit is singular only for "01"; the hour, minute and second units are
            // singular for both "01" and "00".
            if (this.dayText.equals("01")) {
                dayUnit = this.context.getString(R.string.day);
            } else {
                dayUnit = this.context.getString(R.string.days);
            }
        }

        if (this.state == 0 || this.state == 1) {
            if (!this.hourText.equals("01") && !this.hourText.equals("00")) {
                hourUnit = this.context.getString(R.string.hours);
            } else {
                hourUnit = this.context.getString(R.string.hour);
            }
        }

        if (this.state == 1 || this.state == 2) {
            if (!this.minuteText.equals("01") && !this.minuteText.equals("00")) {
                minuteUnit = this.context.getString(R.string.mins);
            } else {
                minuteUnit = this.context.getString(R.string.min);
            }
        }

        if (this.state == 2 || this.state == 3) {
            if (!this.secondText.equals("01") && !this.secondText.equals("00")) {
                secondUnit = this.context.getString(R.string.secs);
            } else {
                secondUnit = this.context.getString(R.string.sec);
            }
        }

        Paint.FontMetrics numberFont = this.numberPaint.getFontMetrics();
        Paint.FontMetrics unitFont = this.unitPaint.getFontMetrics();
        // The number baseline places the ascent in the middle of the free height: height 100 and
        // ascent -40 give 40 + 30 = 70.
        float numberBaseline2 = Math.abs(numberFont.ascent) + (this.getHeight() - Math.abs(numberFont.ascent)) / 2.0F;
        // The unit baseline centres the ascent-to-descent box: height 100, ascent -20 and descent
        // 5 give (100 - 25) / 2 + 25 = 62.5, so numbers and units are centred by different rules.
        float unitBaseline = (this.getHeight() - (unitFont.descent - unitFont.ascent)) / 2.0F + (unitFont.descent - unitFont.ascent);
        String titlePrefix = this.showTitle ? this.titleText : this.passedText;
        // Start x centres the row: the width minus all text widths and gaps, halved. The number of
        // gaps subtracted is four, or two in the seconds-only state.
        float startX = (this.getWidth() - measureTextWidth(this.unitPaint, titlePrefix) - measureTextWidth(this.numberPaint, this.dayText) - measureTextWidth(this.unitPaint, dayUnit) - measureTextWidth(this.numberPaint, this.hourText) - measureTextWidth(this.unitPaint, hourUnit) - measureTextWidth(this.numberPaint, this.minuteText) - measureTextWidth(this.unitPaint, minuteUnit) - measureTextWidth(this.numberPaint, this.secondText) - measureTextWidth(this.unitPaint, secondUnit) - (this.state == 3 ? this.unitSpacing * 2 : this.unitSpacing * 4)) / 2;
        canvas.drawText(titlePrefix, startX, unitBaseline, this.unitPaint);
        centerX = startX + measureTextWidth(this.unitPaint, titlePrefix);
        // Each part gets a gap only in the states where it is shown; hidden parts are empty
        // strings of width 0, so they add neither width nor space.
        centerX += (float) (this.state == 0 ? this.unitSpacing : 0);
        canvas.drawText(this.dayText, centerX, numberBaseline2, this.numberPaint);
        centerX += measureTextWidth(this.numberPaint, this.dayText);
        centerX += (float) (this.state == 0 ? this.unitSpacing : 0);
        canvas.drawText(dayUnit, centerX, unitBaseline, this.unitPaint);
        centerX += measureTextWidth(this.unitPaint, dayUnit);
        centerX += (float) (this.state != 0 && this.state != 1 ? 0 : this.unitSpacing);
        canvas.drawText(this.hourText, centerX, numberBaseline2, this.numberPaint);
        centerX += measureTextWidth(this.numberPaint, this.hourText);
        centerX += (float) (this.state != 0 && this.state != 1 ? 0 : this.unitSpacing);
        canvas.drawText(hourUnit, centerX, unitBaseline, this.unitPaint);
        centerX += measureTextWidth(this.unitPaint, hourUnit);
        centerX += (float) (this.state != 1 && this.state != 2 ? 0 : this.unitSpacing);
        canvas.drawText(this.minuteText, centerX, numberBaseline2, this.numberPaint);
        centerX += measureTextWidth(this.numberPaint, this.minuteText);
        centerX += (float) (this.state != 1 && this.state != 2 ? 0 : this.unitSpacing);
        canvas.drawText(minuteUnit, centerX, unitBaseline, this.unitPaint);
        centerX += measureTextWidth(this.unitPaint, minuteUnit);
        centerX += (float) (this.state != 2 && this.state != 3 ? 0 : this.unitSpacing);
        canvas.drawText(this.secondText, centerX, numberBaseline2, this.numberPaint);
        centerX += measureTextWidth(this.numberPaint, this.secondText);
        centerX += (float) (this.state != 2 && this.state != 3 ? 0 : this.unitSpacing);
        canvas.drawText(secondUnit, centerX, unitBaseline, this.unitPaint);
    }

    /**
     * Negative values are ignored. Example: 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second;
     * 61,000 ms leaves day and hour empty and gives minute 1 and second 1.
     */
    public final void setRemainingMillis(long remainingMillis) {
        if (remainingMillis >= 0L) {
            long day = remainingMillis / 86400000L;
            long hour = (remainingMillis - 86400000L * day) / 3600000L;
            long minute = (remainingMillis - 86400000L * day - 3600000L * hour) / 60000L;
            long second = (remainingMillis - 86400000L * day - 3600000L * hour - 60000L * minute) / 1000L;
            this.dayText = day == 0L ? "" : CalendarUtils.formatTwoDigits((int) day);
            this.hourText = hour == 0L && day == 0L ? "" : CalendarUtils.formatTwoDigits((int) hour);
            // Minutes are blanked when minute and hour are both 0, even with days present; in that
            // case onDraw clears them anyway.
            this.minuteText = minute == 0L && hour == 0L ? "" : CalendarUtils.formatTwoDigits((int) minute);
            this.secondText = CalendarUtils.formatTwoDigits((int) second);
            this.postInvalidate();
        }
    }

    /**
     * Sums the per-character widths and truncates the total to int; null counts as 0.
     */
    private static int measureTextWidth(Paint paint, String text) {
        if (text == null) {
            return 0;
        } else {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            int count = widths.length;

            float sum = 0.0F;
            for (int i = 0; i < count; ++i) {
                sum += widths[i];
            }
            return (int) sum;
        }
    }
}
