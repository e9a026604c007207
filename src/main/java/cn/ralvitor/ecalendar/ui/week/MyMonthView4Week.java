/*
 * Draws one row of seven day cells for a week and turns taps and long presses on them into 1-based
 * day positions for listeners. setData takes the week's CalendarDayBean list, picks the focus day
 * as the selection and reduces each day's events to an array of dot colors. onDraw then paints,
 * per cell, the selected highlight, the day number, a holiday or working-day icon and the dots,
 * and finally the week number. The selection is kept as 1-based selectedRow and selectedCol, with
 * 0 meaning none, and is shared by setData, selectDay, the tap handler and onDraw. The today
 * fields read by onDraw change only in refreshToday.
 */
package cn.ralvitor.ecalendar.ui.week;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.month.BitmapCache;
import cn.ralvitor.ecalendar.ui.month.MyMonthView;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Receives its own touches through a GestureDetector that calls back into the OnGestureListener
 * methods below.
 */
public class MyMonthView4Week extends ImageView implements OnGestureListener {
    private Context context;
    private GestureDetector gestureDetector;
    private Vibrator vibrator;
    private CalendarPrefs settings;
    private int colorWhite = Color.argb(255, 255, 255, 255);
    private int colorText = Color.argb(255, 51, 51, 51);
    /**
     * Black at alpha 51 of 255, used for the week number when today is not in the week's month.
     */
    private int colorLightGray = Color.argb(51, 0, 0, 0);

    private float viewWidth = 0;
    private float viewHeight = 0;
    private float cellWidth = 0;
    private float cellHeight = 0;
    private Paint datePaint;
    private Paint weekPaint;
    private Paint todayBgPaint;
    private Paint selectedBgPaint;
    private Paint dotPaint;
    /**
     * Two-element sizes from measureTextSize: index 0 is the text width, index 1 the full font
     * height.
     */
    private int[] dateTextBounds = new int[2];
    private int[] tmpBounds = new int[2];
    private int[] headerTextBounds = new int[2];
    /**
     * Top margin that vertically centers the date-and-dot stack inside a row; computed once in
     * init from the row height dimension.
     */
    private int textBaselineOffset;
    private int topPadding;
    private int holidayIconGap;
    private int iconSize;
    private int textSpacing;
    private int dotRadius;
    private int minRowHeight;

    private int strokeWidth;
    private int innerGap;
    private int rowOffsetY;
    private int columnStartX;
    private int lineWidth;
    private int cellGap;
    private int selectedTextColor;
    private int selectedBgColor;
    private int todayBgColor;
    private int themeColor;

    private boolean selectable;
    private boolean isChineseRegion;
    //引用数据列表对象
    private ArrayList<CalendarDayBean> dayList = new ArrayList<CalendarDayBean>();

    /**
     * 1-based column and row of the selected cell, where 0 in either means nothing is selected;
     * onDraw turns them into a 0-based list index, the tap handlers into a 1-based one.
     */
    private int selectedCol = 0;
    private int selectedRow = 0;

    private boolean dirty = true;

    /**
     * Today's date with a 1-based month, filled by refreshToday; -1 only until init calls it.
     */
    private int todayYear = -1;
    private int todayMonth = -1;
    private int todayDay = -1;
    private int todayWeek = -1;

    private OnWeekItemClickListener longPressListener;
    private OnDaySelectListener clickListener;
    /**
     * Set by setData from the week's seventh day; reloadIfMonth and refreshIfCurrentMonth compare
     * against them.
     */
    private int weekYear;
    private int weekMonth;
    /**
     * Day of month last passed to setData, kept so reloadIfMonth can apply it again.
     */
    private int focusDay;
    private final int minEvents = 1;
    /**
     * Upper limit on event dots per day; setData looks at no more than this many events.
     */
    private final int maxEvents = 4;
    private boolean showWeekNumber = false;
    /**
     * True for CN or TW in CalendarUtils.countryCode, or for JP with the Liuyao setting on; it
     * switches the highlight to a rounded rectangle and turns the selected cell's dots white.
     */
    private boolean isAsianLayout = false;

    public MyMonthView4Week(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyMonthView4Week(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(context, this);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        settings = CalendarPrefs.getInstance(context);
        showWeekNumber = settings.isWeekOfYear();
        isAsianLayout = "CN".equals(CalendarUtils.countryCode) || "TW".equals(CalendarUtils.countryCode) || ("JP".equals(CalendarUtils.countryCode) && settings.isJpLiuyaoShow());

        selectedTextColor = context.getResources().getColor(R.color.new_red);
        selectedBgColor = context.getResources().getColor(R.color.new_red);
        todayBgColor = context.getResources().getColor(R.color.new_red);
        themeColor = context.getResources().getColor(R.color.new_theme);

        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setAntiAlias(true);
        datePaint.setFilterBitmap(true);
        datePaint.setTextAlign(Align.CENTER);
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "roboto.ttf");
        datePaint.setTypeface(tf);
        todayBgPaint = new Paint();
        todayBgPaint.setAntiAlias(true);
        todayBgPaint.setFilterBitmap(true);
        todayBgPaint.setColor(todayBgColor);

        selectedBgPaint = new Paint();
        selectedBgPaint.setAntiAlias(true);
        selectedBgPaint.setFilterBitmap(true);
        selectedBgPaint.setColor(selectedBgColor);

        weekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekPaint.setAntiAlias(true);
        weekPaint.setFilterBitmap(true);
        weekPaint.setTextAlign(Align.LEFT);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setAntiAlias(true);
        dotPaint.setTextAlign(Align.LEFT);
        dotPaint.setStyle(Style.FILL_AND_STROKE);

        // isChineseRegion comes from the device locale, not from CalendarUtils.countryCode, and
        // picks the holiday icon set and its x offset.
        String country = context.getResources().getConfiguration().locale.getCountry();
        if ("CN".equals(country) || "TW".equals(country)) {
            isChineseRegion = true;
        } else {
            isChineseRegion = false;
        }

        int textSize;
        int textSizeSmall;

        // Base unit for many offsets below: column start, corner radius, highlight radius and
        // small nudges.
        lineWidth = CalendarUtils.dipToPx(context, 2);

        final float density = context.getResources().getDisplayMetrics().density;
        // Text sizes come from three density buckets, under 2, over 3, and 2 to 3 inclusive, and
        // each is then passed through dipToPx.
        if (density < 2.0f) {
            textSize = CalendarUtils.dipToPx(context, 13);
            textSizeSmall = CalendarUtils.dipToPx(context, 6);
        } else if (density > 3.0f) {
            textSize = CalendarUtils.dipToPx(context, 16);
            textSizeSmall = CalendarUtils.dipToPx(context, 10);
        } else {
            textSize = CalendarUtils.dipToPx(context, 14);
            textSizeSmall = CalendarUtils.dipToPx(context, 9);
        }

        datePaint.setTextSize(textSize);
        weekPaint.setTextSize(textSizeSmall);

        iconSize = CalendarUtils.dipToPx(context, 8);
        // The two-digit sample sets the text size the highlight circle is based on for every day,
        // one-digit days included.
        dateTextBounds = measureTextSize(datePaint, "25");
        holidayIconGap = CalendarUtils.dipToPx(context, 7);
        topPadding = CalendarUtils.dipToPx(context, 3);
        textSpacing = CalendarUtils.dipToPx(context, 6);
        dotRadius = CalendarUtils.dipToPx(context, 2);
        // Centers the stack of date text, spacing, one dot diameter and top and bottom padding in
        // the row: a 120 px row with 40 px text, 18 px spacing, 6 px dot radius and 9 px padding
        // gives (120 - 40 - 18 - 12 - 18) / 2 = 16. A row too small for the stack gives a negative
        // offset.
        textBaselineOffset = (context.getResources().getDimensionPixelSize(R.dimen.week_row_height) / 1 - dateTextBounds[1]
                - textSpacing - dotRadius * 2 - topPadding * 2) / 2;
        selectedBgPaint.setStrokeWidth(lineWidth / 2);
        headerTextBounds = measureTextSize(weekPaint, "25");
        strokeWidth = lineWidth;
        innerGap = CalendarUtils.dipToPx(context, 2);
        rowOffsetY = 0;
        cellGap = CalendarUtils.dipToPx(context, 2);
        minRowHeight = CalendarUtils.dipToPx(context, 20);
        // Today is fixed here and drawing does not refresh it; reloadIfMonth is the only other
        // caller of refreshToday.
        refreshToday();
    }

    /**
     * Stores the month 1-based so onDraw can compare it directly with bean.month.
     */
    private void refreshToday() {
        Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH) + 1;
        todayDay = today.get(Calendar.DAY_OF_MONTH);
        todayWeek = today.get(Calendar.WEEK_OF_YEAR);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dirty) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            // The first column starts two line widths in, and the width left after that and
            // innerGap is split into seven equal cells: a 1080 px view with lineWidth 6 and
            // innerGap 6 gives (1080 - 12 - 6) / 7, about 151.7 px. The whole view height is one
            // row.
            columnStartX = lineWidth * 2;
            cellHeight = viewHeight;
            cellWidth = (viewWidth - columnStartX - innerGap) / 7;
            // Converts the 1-based selection into a 0-based list index, so row 1, column 4 gives
            // 3; it stays -1 when nothing is selected.
            int selectedIndex = -1;
            if (selectedRow > 0 && selectedCol > 0) {
                selectedIndex = (selectedRow - 1) * 7 + (selectedCol - 1);
            }
            // Runs exactly once, since the view shows a single row; j is 0, so startY is just
            // rowOffsetY.
            for (int j = 0; j <= 0; j++) {
                float startY = j * cellHeight + rowOffsetY;
                int weekNum = 0;
                int focusDayBG = 0;
                // A list shorter than seven stops drawing early and the cells past its end stay
                // blank.
                int count = dayList.size();
                for (int i = 0; i < 7; i++) {
                    int index = i + 0;
                    if (index >= count)
                        break;
                    CalendarDayBean bean = dayList.get(index);
                    
                    if (i == 0) {
                    	// The week number shown at the end is the first bean's startIndex.
                    	weekNum = bean.startIndex;
                    }
                    int day = bean.day;
                    boolean isToday = false;
                    float startX = columnStartX + i * cellWidth;
                    // Cells with day 0 or less are placeholders and draw nothing.
                    if (day > 0) {
                        // Today gets the selected text color; focusDayBG records it only when its
                        // month is the week's month, which later colors the week number.
                        if (todayDay == bean.day && todayMonth == bean.month && todayYear == bean.year) {
                            datePaint.setColor(selectedTextColor);
                            isToday = true;
                            if (bean.month == weekMonth) {
                            	focusDayBG = bean.day;
							}
                        }
                        // Selection takes precedence over today's color: the selected day's text
                        // is drawn white over the highlight.
                        if (index == selectedIndex) {
                            if (isAsianLayout) {
                                // The Asian layout fills the cell between the baseline margins at
                                // top and bottom as a rounded rectangle with a corner radius of
                                // half a line width.
                                canvas.drawRoundRect(new RectF(startX, startY + textBaselineOffset,
                                        startX + cellWidth - cellGap, startY + cellHeight - textBaselineOffset),
                                        lineWidth / 2, lineWidth / 2, todayBgPaint);
                            } else {
                                // Otherwise a circle is centered on the day number with a radius
                                // of half the larger text dimension plus two line widths; days 10
                                // to 19 move the center right by lineWidth / 3 in integer pixels.
                                canvas.drawCircle(startX + (cellWidth - cellGap) / 2f +
                                                (bean.day > 9 && bean.day < 20 ? lineWidth / 3 : 0), startY + textBaselineOffset
                                                + topPadding + dateTextBounds[1] / 2,
                                        Math.max(dateTextBounds[0], dateTextBounds[1]) / 2 + 2 * lineWidth, todayBgPaint);
                            }
                            datePaint.setColor(colorWhite);
                        } else {
                            // Unselected days other than today use the theme color; today keeps
                            // the color set above.
                            if (!isToday) {
                                datePaint.setColor(themeColor);
                            }
                        }
                        // The text is centered in the cell width minus cellGap, with its baseline
                        // one full font height below the top margin, raised by one line width.
                        canvas.drawText(String.valueOf(bean.day), startX + (cellWidth - cellGap) / 2f, startY
                                + textBaselineOffset
                                + topPadding + dateTextBounds[1] - lineWidth, datePaint);

                        // 0: holiday, 1: working day
                        if (bean.notifyId == 0 || bean.notifyId == 1) {
                            // Icons sit at the top right of the cell, inset by cellGap and two
                            // line widths; the Asian layout also lowers them by topPadding.
                            float iconStartX = startX + cellWidth - iconSize - cellGap - lineWidth * 2;
                            float iconStartY = startY + (isAsianLayout ? textBaselineOffset + topPadding : textBaselineOffset);
                            boolean isOnSelected = index == selectedIndex;
                            if (bean.notifyId == 0) {
                                // White icon variants exist only in the Chinese set and are used
                                // on the selected cell. Other regions always get the gray
                                // icon.
                                int resId = !isChineseRegion ? R.drawable.date_holiday_e_gray : (isOnSelected ? R.drawable.date_holiday_cn_white : R.drawable.date_holiday_cn_gray);
                                // The bitmap comes from BitmapCache scaled to iconSize; a null
                                // result skips the icon.
                                Bitmap holidayIcon = BitmapCache.loadScaledBitmap(context, resId, iconSize);
                                if (null != holidayIcon) {
                                    // Non-Chinese icons are moved right by one line width.
                                    canvas.drawBitmap(holidayIcon, iconStartX + (isChineseRegion ? 0 : lineWidth), iconStartY, null);
                                }
                            } else if (bean.notifyId == 1) {
                                int resId = !isChineseRegion ? R.drawable.date_work_e_gray : (isOnSelected ? R.drawable.date_work_cn_white : R.drawable.date_work_cn_gray);
                                Bitmap holidayIcon = BitmapCache.loadScaledBitmap(context, resId, iconSize);
                                if (null != holidayIcon) {
                                    canvas.drawBitmap(holidayIcon, iconStartX + (isChineseRegion ? 0 : lineWidth), iconStartY, null);
                                }
                            }
                        }

                        // dayArray was built in setData and holds at most maxEvents colors.
                        int dotCount = bean.dayArray.length;
                        if (dotCount > 0) {
                            // Dots are one diameter apart, so n dots span 2r times (2n - 1): with
                            // r = 6 and three dots the row is 36 + 24 = 60 px wide, centered under
                            // the day number.
                            float totalWidth = dotRadius * 2 * dotCount + dotRadius * 2 * (dotCount - 1);
                            float dotStartX = startX + (cellWidth - cellGap) / 2f - totalWidth / 2f;
                            // The dot centers sit textSpacing plus one radius below the bottom of
                            // the date text; outside the Asian layout they drop two more line
                            // widths.
                            float dotStartY = startY + textBaselineOffset
                                    + topPadding
                                    + dateTextBounds[1]
                                    - lineWidth
                                    + textSpacing
                                    + dotRadius + (isAsianLayout ? 0 : 2 * lineWidth);
                            // x starts at the center of the first dot.
                            float x = dotStartX + dotRadius;
                            float y = dotStartY;
                            for (int k = 0; k < dotCount; k++) {
                                int color = bean.dayArray[k];

                                // A 0 entry draws nothing and does not advance x, so the dots
                                // after it close the gap.
                                if (color != 0) {
                                    // On the Asian selected cell every dot is white; elsewhere -1
                                    // stands for the default text color and other values are used
                                    // as given.
                                    if (index == selectedIndex && isAsianLayout) {
                                        color = colorWhite;
                                    } else {
                                        if (color == -1) {
                                            color = colorText;
                                        }
                                    }
                                    dotPaint.setColor(color);
                                    canvas.drawCircle(x, y, dotRadius, dotPaint);
                                    // Each step is two diameters: one dot plus one gap.
                                    x += dotRadius * 2 + dotRadius * 2;
                                }
                            }
                        }
                    }
                }

                // DRAW WEEK NUMBER
                if (showWeekNumber && (!isAsianLayout || selectedIndex != 0)) {
                    // The number goes at the top left of the first cell; it is left out when the
                    // Asian layout's rounded highlight covers that cell, which is selectedIndex 0.
                    float monthNumX = columnStartX + 0;
                    float monthNumY = startY + headerTextBounds[1];
                    // selectedTextColor when today was found above within the week's month, light
                    // gray otherwise.
                    weekPaint.setColor(focusDayBG > 0 ? selectedTextColor : colorLightGray);
                    canvas.drawText(String.valueOf(weekNum), monthNumX, monthNumY, weekPaint);
                }
            }
        }
    }

    /**
     * Returns {width, height}: height is the font's full top-to-bottom extent rather than the
     * glyphs' own, and width sums each character's advance truncated to an int, so it can fall
     * slightly short of the true width.
     */
    private static int[] measureTextSize(Paint paint, String text) {
        int[] bounds = new int[2];
        FontMetricsInt fmi = paint.getFontMetricsInt();
        bounds[1] = fmi.bottom - fmi.top;

        float[] widths = new float[text.length()];
        paint.getTextWidths(text, widths);
        int textWidth = 0;
        for (int i = 0; i < widths.length; i++) {
            textWidth += (int) widths[i];
        }
        bounds[0] = textWidth;

        return bounds;
    }

    /**
     * Always returns true, so the view keeps receiving the rest of each gesture even though onDown
     * returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Maps the tap to a 1-based column, counted from columnStartX, and a 1-based row. A tap before
     * the first column gives 0 or less, which is ignored.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Zero sizes mean onDraw has not run yet, so taps before the first draw do nothing.
        if (cellWidth != 0 && cellHeight != 0) {
            // Taps past the seventh column are clamped to column 7.
            selectedCol = Math.min(7, (int) Math.floor((x - columnStartX) / cellWidth) + 1);
            // The row is y divided by cellHeight rounded up, so y = 0 gives row 0 and anything up
            // to cellHeight gives row 1.
            selectedRow = y / (int) cellHeight + (y % (int) cellHeight > 0 ? 1 : 0);
            if (selectedCol > 0 && selectedRow > 0) {
                // This index is 1-based: column 4 of row 1 gives 4, and get(index - 1) reads list
                // item 3.
                int index = (selectedRow - 1) * 7 + selectedCol;
                Rect rect = new Rect((selectedCol - 1) * (int) cellWidth, 0, selectedCol * (int) cellWidth, (int) cellHeight);
                // A position past the list or on a placeholder day clears the selection fields;
                // otherwise the view redraws and the listener gets the 1-based position.
                if (index > dayList.size() || dayList.get(index - 1).day <= 0) {
                    selectedCol = 0;
                    selectedRow = 0;
                } else {
                    invalidate();
                    if (clickListener != null) {
                        clickListener.onDaySelected(index);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // Uses the same column and row math as onSingleTapUp but leaves the selection as it is; a
        // hit on a real day vibrates for 100 ms and reports its 1-based position.
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (cellWidth != 0 && cellHeight != 0) {
            int col = Math.min(7, (int) Math.floor((x - columnStartX) / cellWidth) + 1);
            int row = y / (int) cellHeight + (y % (int) cellHeight > 0 ? 1 : 0);
            if (col > 0 && row > 0) {
                int index = (row - 1) * 7 + col;
                // Nothing happens for a position past the list or on a placeholder day.
                if (index > dayList.size() || dayList.get(index - 1).day <= 0) {
                } else {
                    vibrator.vibrate(100L);
                    if (longPressListener != null) {
                        longPressListener.onItemClicked(index);
                    }
                }
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * A non-empty list must have at least seven items, since the seventh sets weekYear and
     * weekMonth. The selection moves to the cell whose day equals focusDay; if none matches, the
     * earlier selection stays.
     */
    public final void setData(ArrayList<CalendarDayBean> list, final int focusDay) {
        this.focusDay = focusDay;
        // Re-reads the week-number preference on each call, so a changed setting shows on the next
        // load.
        showWeekNumber = settings.isWeekOfYear();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CalendarDayBean bean = list.get(i);
                if (bean.day > 0) {
                    if (bean.day == focusDay) {
                        // Position i maps to row i / 7 + 1 and column i % 7 + 1, so item 3 becomes
                        // row 1, column 4.
                        int row = i / 7 + 1;
                        selectedRow = row;
                        selectedCol = i - (row - 1) * 7 + 1;
                    }
                    int size = bean.events != null ? bean.events.size() : 0;
                    // Only the first maxEvents events are looked at, and a skipped one is not
                    // replaced by a later event.
                    int count = Math.min(size, maxEvents);
                    bean.dayArray = new int[count];
                    int realEventCount = 0;
                    // Events hidden by the calendar preferences are skipped: lineType 1 under the
                    // note setting, subCatId 1003 under the private festival setting, and other
                    // lineType 2 events under the public festival setting.
                    for (int j = 0; j < size && j < count; j++) {
                        CalendarEvent ce = bean.events.get(j);
                        if (ce.lineType == 1 && !settings.isNoteShownInCalendar()) {
                            continue;
                        }
                        if (ce.subCatId == 1003 && !settings.isPrivateFesShownInCalendar()) {
                            continue;
                        }
                        if (ce.lineType == 2 && ce.subCatId != 1003 && !settings.isPublicFesShownInCalendar()) {
                            continue;
                        }
                        // Kept events fill the array from the front in their list order.
                        bean.dayArray[realEventCount] = MyMonthView.getEventDotColor(ce);
                        realEventCount++;
                    }
                    // Trims to the kept count: five events with one of the first four hidden give
                    // count 4 and realEventCount 3, so a 3-slot copy replaces the array.
                    if (realEventCount != count) {
                        int[] realDayArray = new int[realEventCount];
                        System.arraycopy(bean.dayArray, 0, realDayArray, 0, realEventCount);
                        bean.dayArray = realDayArray;
                    }
                }
            }
            // The seventh day decides the week's year and month, so a week that crosses a month
            // end counts as the later month.
            CalendarDayBean bean = list.get(6);
            weekYear = bean.year;
            weekMonth = bean.month;
        }
        // The list is stored by reference, so onDraw reads the same beans whose dayArray was
        // rewritten above.
        dayList = list;
        invalidate();
    }

    /**
     * When this week counts as the given month, runs setData again on the current list and focus
     * day, rebuilding dot colors from the beans' current events and preferences after today is
     * refreshed.
     */
    public final void reloadIfMonth(int year, int month) {
        refreshToday();
        if (weekYear == year && weekMonth == month) {
            // Clearing first means no cell stays selected when focusDay is not in the list.
            selectedRow = 0;
            selectedCol = 0;
            this.setData(dayList, focusDay);
            post(new WeekViewInvalidator(this));
        }
    }

    /**
     * Finds focusDay in the list and moves the selection there; a day not in the list clears the
     * selection. It redraws only when the cell changes.
     */
    public final void selectDay(int focusDay) {
        int row = 0;
        int col = 0;
        if (null != dayList && dayList.size() > 0) {
            for (int i = 0; i < dayList.size(); i++) {
                CalendarDayBean bean = dayList.get(i);
                if (bean.day > 0) {
                    if (bean.day == focusDay) {
                        row = i / 7 + 1;
                        col = i - (row - 1) * 7 + 1;
                    }
                }
            }
        }
        if (row != selectedRow || col != selectedCol) {
            selectedRow = row;
            selectedCol = col;
            invalidate();
        }
    }

    public final ArrayList<CalendarDayBean> getDayList() {
        return dayList;
    }

    /**
     * Redraws only when the week counts as today's month, using the today fields as refreshToday
     * last set them.
     */
    public final void refreshIfCurrentMonth() {
        if (weekMonth == todayMonth && weekYear == todayYear) {
            invalidate();
        }
    }

    public final void setSelectable(boolean b) {
        selectable = b;
    }

    public final void setLongPressListener(OnWeekItemClickListener listener) {
        longPressListener = listener;
    }

    public final void setClickListener(OnDaySelectListener listener) {
        clickListener = listener;
    }

}
