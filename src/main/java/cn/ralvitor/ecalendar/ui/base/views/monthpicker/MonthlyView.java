/*
 * Draws one month as a seven-column grid of DayCell entries, with the month name faded behind it,
 * and turns taps into a date selection. The constructor prepares paints, text sizes and today's
 * date once. onDraw walks the days list row by row, skips cells of other months, and paints any
 * selection circle or band before each label. Taps reach onSingleTapUp through a GestureDetector,
 * which maps the point to a cell and moves startDate or endDate depending on singleSelection. It
 * then recomputes the selected flags and band positions through RangeUtils and invalidates, so
 * onDraw repaints from the shared days list.
 */
package cn.ralvitor.ecalendar.ui.base.views.monthpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MonthlyView extends View implements
                                      GestureDetector.OnGestureListener
{
    private Context         context;
    private GestureDetector gestureDetector;
    private Typeface        typeface;
    
    private int             themeColor;
    private int             accentColor;
    private int             grayColor;
    private int             lightGrayColor;
    private Paint           textPaint;
    private Paint           monthPaint;
    private Paint           rangePaint;
    private Paint           circlePaint;
    /**
     * Vertical shift added to every row's top; the constructor sets it to 0.
     */
    private int             topOffset;
    
    /**
     * Opaque white label color for selected cells, drawn over the accent circle or band.
     */
    private int             highlightTextColor = Color.argb(255, 255, 255, 255);
    
    /**
     * Captured on the first draw where getWidth/getHeight is nonzero and not read again after
     * that, so a later resize keeps the first size.
     */
    private float           viewWidth          = 0;
    private float           viewHeight         = 0;
    
    /**
     * Text paint font top (negative, above the baseline) and bottom, used in onDraw to center each
     * label vertically in its cell.
     */
    private int[]           fontMetrics        = new int[2];
    /**
     * Width and height of the first month name at the month text size; the height places every
     * month's name, whichever month is shown.
     */
    private int[]           monthNameSize      = new int[2];
    
    /**
     * Recomputed on each draw; onSingleTapUp reads them, so taps before the first draw are
     * ignored.
     */
    private float           cellWidth          = 0;
    private float           cellHeight         = 0;
    private int             circleRadius;
    private int             smallPadding;
    
    private String[]        monthNames;
    
    /**
     * selectedMonth is 1-based (1–12); onDraw indexes monthNames with it minus 1, so any other
     * value throws.
     */
    private int             selectedYear;
    private int             selectedMonth;
    
    /**
     * Bounds of the selection. startDate must be non-null before any tap, since onSingleTapUp
     * clones it in both modes; endDate may be null.
     */
    private Calendar        startDate;
    private Calendar        endDate;
    
    private boolean         showDayNumber      = true;
    /**
     * true: a tap moves startDate and keeps endDate; false: a tap on or after startDate's day
     * becomes endDate.
     */
    private boolean         singleSelection    = true;
    
    /**
     * Grid cells in row-major order, seven per row, so index = row * 7 + column. Cells with day <=
     * 0 or from another month hold a grid position but are neither drawn nor tappable.
     */
    private ArrayList<DayCell> days               = new ArrayList<DayCell>();
    
    /**
     * Today's date with a 1-based month, captured once at construction and used to color today's
     * label.
     */
    private int             todayYear          = -1, todayMonth = -1,
            todayDay = -1;
            
    public MonthlyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // The view is switched to a software layer only on API levels 11 through 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        gestureDetector = new GestureDetector(this.context, this);
        
        grayColor = getResources().getColor(R.color.gray1);
        lightGrayColor = getResources().getColor(R.color.gray5);
        themeColor = getResources().getColor(R.color.theme2);
        accentColor = getResources().getColor(R.color.theme3);
        
        // textPaint draws day labels; onDraw sets its color again for every cell, so the color
        // given here is replaced.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        typeface = Typeface.createFromAsset(
                getResources().getAssets(), "etouch_cg.ttf");
        textPaint.setTypeface(typeface);
        
        monthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        monthPaint.setAntiAlias(true);
        monthPaint.setFilterBitmap(true);
        // Semi-transparent gray, so the large month name sits faintly behind the day labels.
        monthPaint.setColor(Color.parseColor("#33C4C4C4"));
        monthPaint.setTextAlign(Paint.Align.CENTER);
        monthPaint.setTypeface(typeface);
        
        // Fill paint for selection circles and range bands.
        rangePaint = new Paint();
        rangePaint.setAntiAlias(true);
        rangePaint.setFilterBitmap(true);
        rangePaint.setColor(accentColor);
        
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setFilterBitmap(true);
        circlePaint.setColor(themeColor);
        
        smallPadding = CalendarUtils.dipToPx(context, 2);
        int TEXT_SIZE = CalendarUtils.dipToPx(context, 16);
        int MONTH_SIZE = CalendarUtils.dipToPx(context, 45);
        // Screens below density 2 get 13dp day labels and a 35dp month name instead of 16dp and
        // 45dp.
        if (context.getResources().getDisplayMetrics().density < 2)
        {
            TEXT_SIZE = CalendarUtils.dipToPx(context, 13);
            MONTH_SIZE = CalendarUtils.dipToPx(context, 35);
        }
        textPaint.setTextSize(TEXT_SIZE);
        monthPaint.setTextSize(MONTH_SIZE);
        
        // Metrics are read after the size is set, because they scale with it.
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        fontMetrics[0] = fontMetricsInt.top;
        fontMetrics[1] = fontMetricsInt.bottom;
        
        circlePaint.setStrokeWidth(smallPadding / 2);
        topOffset = 0;
        monthNames = this.context.getResources().getStringArray(
                R.array.month);
        Rect bounds = new Rect();
        // The radius fits a two-digit label plus padding: "30" at 18px wide with smallPadding 4px
        // gives 9 + 12 = 21px.
        textPaint.getTextBounds("30", 0, 2, bounds);
        circleRadius = bounds.width() / 2 + 3 * smallPadding;
        
        // Only the first month name is measured.
        monthPaint.getTextBounds(monthNames[0], 0, monthNames[0].length(),
                bounds);
        monthNameSize[0] = bounds.width();
        monthNameSize[1] = bounds.height();
        
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match DayCell.month.
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        if (viewWidth == 0)
        {
            viewWidth = getWidth();
        }
        if (viewHeight == 0)
        {
            viewHeight = getHeight();
        }
        // Rows = ceil(cells / 7): 35 cells give 5 rows, 36 give 6.
        int numRows = days.size() / 7 + (days.size() % 7 == 0 ? 0 : 1);
        cellHeight = viewHeight / numRows;
        cellWidth = viewWidth / 7f;
        float adj = 0;
        // Names of months 1–9 are shifted right by smallPadding.
        if (selectedMonth < 10)
        {
            adj = smallPadding;
        }
        // The name is centered horizontally, with its baseline half its height below the view
        // center, so the text straddles the middle.
        canvas.drawText(monthNames[selectedMonth - 1], adj + viewWidth / 2,
                viewHeight / 2 + monthNameSize[1] / 2, monthPaint);
        for (int row = 0; row < numRows; row++)
        {
            float rowt = row * cellHeight + topOffset;
            int dend = days.size();
            for (int i = 0; i < 7; i++)
            {
                int di = row * 7 + i;
                if (di >= dend)
                {
                    break;
                }
                DayCell day = days.get(di);
                float xcell = cellWidth * i;
                // Padding cells and cells of other months still take their column position but
                // draw nothing.
                if (day.month != selectedMonth || day.year != selectedYear
                        || day.day <= 0)
                {
                    continue;
                }
                boolean isToday = false;
                if (todayDay == day.day && todayMonth == day.month
                        && todayYear == day.year)
                {
                    isToday = true;
                }
                // Today's label uses the theme color and other days use gray; a selected cell
                // overrides both with white below.
                if (isToday)
                {
                    textPaint.setColor(themeColor);
                }
                else
                {
                    textPaint.setColor(grayColor);
                }
                // Circle and band are drawn before the label so the number stays on top.
                if (day.selected)
                {
                    rangePaint.setColor(accentColor);
                    if (day.rangePosition == DayCell.RANGE_LEFT)
                    {
                        // Left end: a circle plus a band from the cell center to its right edge,
                        // joining the next cell. Every band is 2 * circleRadius high and centered
                        // on the row, matching the circle's diameter.
                        drawDayCircle(day, xcell + cellWidth / 2, rowt
                                + cellHeight / 2, circleRadius, rangePaint,
                                canvas);
                        canvas.drawRect(xcell + cellWidth / 2, rowt - circleRadius
                                + cellHeight / 2,
                                xcell + cellWidth, rowt + circleRadius
                                        + cellHeight / 2, rangePaint);
                    }
                    else if (day.rangePosition == DayCell.RANGE_MIDDLE)
                    {
                        // Middle: a full-width band with no circle.
                        canvas.drawRect(xcell, rowt - circleRadius
                                + cellHeight / 2,
                                xcell + cellWidth, rowt + circleRadius
                                        + cellHeight / 2, rangePaint);
                    }
                    else
                    {
                        // Right end gets a band from the left edge to the center and then the
                        // circle; rangePosition 0 gets only the circle, a lone selected day.
                        if (day.rangePosition == DayCell.RANGE_RIGHT)
                        {
                            canvas.drawRect(xcell, rowt - circleRadius
                                    + cellHeight / 2,
                                    xcell + cellWidth / 2, rowt + circleRadius
                                            + cellHeight / 2, rangePaint);
                        }
                        drawDayCircle(day, xcell + cellWidth / 2, rowt
                                + cellHeight / 2, circleRadius, rangePaint,
                                canvas);
                    }
                    textPaint.setColor(highlightTextColor);
                }
                float xpos = xcell + cellWidth / 2;
                // Baseline that centers the text box in the cell: top -20 and bottom 5 give (25)/2
                // = 12 in int arithmetic, so the baseline is row middle - 12 + 20 = middle + 8.
                float ypos = rowt
                        + cellHeight
                        / 2
                        - (fontMetrics[1] - fontMetrics[0]) / 2
                        - fontMetrics[0];
                if (showDayNumber)
                {
                    canvas.drawText(String.valueOf(day.day), xpos, ypos,
                            textPaint);
                }
                else
                {
                    String text = day.text;
                    // altText replaces text only for highlight cells with a non-empty altText.
                    if (day.kind == DayCell.KIND_HIGHLIGHT
                            && !TextUtils.isEmpty(day.altText))
                    {
                        text = day.altText;
                    }
                    canvas.drawText(text, xpos, ypos, textPaint);
                }
            }
        }
    }
    
    private void drawDayCircle(DayCell day, float xcenter, float ycenter,
            int radius, Paint paint, Canvas canvas)
    {
        // days 10 to 19 get the circle nudged to the right
        float adj = 0;
        if (day.day > 9 && day.day < 20)
        {
            // Integer division: smallPadding 3 gives a 1px shift.
            adj = smallPadding / 2;
        }
        canvas.drawCircle(xcenter + adj, ycenter, radius, paint);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Every event goes to the detector and is reported as handled, so this view keeps
        // receiving the rest of the gesture.
        gestureDetector.onTouchEvent(event);
        return true;
    }
    
    @Override
    public boolean onDown(MotionEvent e)
    {
        // Returning true on down lets the detector go on to report the tap.
        return true;
    }
    
    @Override
    public void onShowPress(MotionEvent e)
    {
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        // Scroll offsets turn the touch point into content coordinates.
        int xpos = (int) e.getX() + getScrollX();
        int ypos = (int) e.getY() + getScrollY();
        int selector = 0;
        if (cellWidth == 0 || cellHeight == 0)
        {
            return true;
        }
        // Column and row are 1-based, rounded up. A point exactly on a cell edge counts into the
        // earlier cell, and x or y of 0 gives 0 and is ignored. For example, cellWidth 100 and x
        // 250 give column 3. Cell height is truncated to int here.
        selector = (int) Math.ceil(xpos / cellWidth);
        // Row uses int modulo on the truncated height: with height 80, y 160 gives row 2 and y 161
        // gives row 3.
        int yIndex = ypos / (int) cellHeight + (ypos % (int) cellHeight > 0 ? 1 : 0);
        if (selector <= 0 || yIndex <= 0)
        {
            return true;
        }
        // Converts to a 1-based list index: column 3 on row 2 gives 3 + 7 = 10, which is days[9].
        selector += 7*(yIndex-1);
        // Taps below the last cell are ignored.
        if (selector > this.days.size())
        {
            return true;
        }
        
        // Padding cells cannot be picked.
        if (this.days.get(selector - 1).day <= 0)
        {
            return true;
        }
        
        DayCell day = this.days.get(selector - 1);
        // In range mode a tap before startDate's day is ignored; isOnOrAfter compares whole days,
        // so the start day itself is accepted.
        if (day == null || !singleSelection && !RangeUtils.isOnOrAfter(day, startDate))
        {
            return true;
        }
        // The clone keeps startDate's time zone and millisecond field, then takes the tapped date
        // at midnight.
        final Calendar newDate = (Calendar) startDate.clone();
        newDate.set(day.year, day.month - 1, day.day, 0, 0, 0);
        
        ArrayList<DayCell> selDays = new ArrayList<DayCell>();
        if (!singleSelection)
        {
            // Range mode: every cell is reselected against startDate..newDate inclusive, but only
            // cells of the shown month are collected for band positions; endDate then moves to the
            // tap.
            for (int i = 0, isize = this.days.size(); i < isize; i++)
            {
                DayCell day2 = this.days.get(i);
                day2.selected = RangeUtils.isBetween(day2, startDate, newDate);
                if (day2.selected && day2.month == selectedMonth)
                {
                    selDays.add(day2);
                }
            }
            endDate = newDate;
        }
        else
        {
            // Single mode: with an endDate, cells from the tapped day through endDate stay
            // selected, and with none every cell is cleared; startDate then moves to the tap.
            for (int i = 0, isize = this.days.size(); i < isize; i++)
            {
                DayCell day2 = this.days.get(i);
                day2.selected = endDate == null ? false
                        : RangeUtils.isBetween(day2, newDate, endDate);
                if (day2.selected)
                {
                    selDays.add(day2);
                }
            }
            startDate = newDate;
        }
        // The tapped cell is always marked, even when the loop left it out, for example in single
        // mode with endDate null or earlier than the tap.
        day.selected = true;
        
        // Band positions follow list order, which is grid order here.
        RangeUtils.assignRangePositions(selDays);
        
        // If the new start reaches or passes endDate, endDate moves to the day after it: a start
        // on the 15th with an end on the 12th makes the end the 16th. The flags set above were
        // computed with the old endDate.
        if (singleSelection && endDate != null
                && startDate.getTimeInMillis() >= endDate.getTimeInMillis())
        {
            endDate = (Calendar) startDate.clone();
            endDate.add(Calendar.DATE, 1);
        }
        invalidate();
        return true;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY)
    {
        // Flings and scrolls are claimed but move nothing.
        return true;
    }
    
    @Override
    public void onLongPress(MotionEvent e)
    {
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY)
    {
        return true;
    }
}
