/*
 * Lays out a day-by-hour grid from two shared origins and records where each event block landed,
 * so taps can be matched to events. onDraw clamps the vertical origin and draws the 24 hour rows.
 * It then walks the day columns touched by the horizontal origin and sizes each block from its
 * start and end minutes. TimeLineGestureListener moves the same origins and flags. computeScroll
 * copies the scroller's position into currentOrigin during a fling and clears both direction flags
 * once it stops.
 */
package cn.ralvitor.ecalendar.ui.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Day columns (three on screen) with an hour grid and each day's timed events drawn as blocks.
 * Drags and flings move the days sideways or the hours up and down; a tap on a block reports its
 * event. Events come from the EventProvider one month at a time and are kept by month.
 */
public class TimeLineView extends View {
    /**
     * onDraw draws one column more than this, so a partly scrolled strip leaves no gap at the
     * right edge.
     */
    private static final int VISIBLE_DAYS = 3;

    // Read and written by TimeLineGestureListener.
    int currentScrollDirection = 0;
    int currentFlingDirection = 0;
    /**
     * x is the sideways offset in pixels and is negative to show later days. y is the vertical
     * offset, which onDraw keeps between the grid's lowest position and 0.
     */
    final PointF currentOrigin = new PointF(0f, 0f);
    final PointF headerOrigin = new PointF(0f, 0f);
    float scrollThreshold;
    float xScrollingSpeed = 1f;
    float headerHeight;
    float headerPadding;
    float timeTextHeight;
    float headerMarginBottom;
    float hourHeight;
    boolean horizontalFlingEnabled = true;
    boolean verticalFlingEnabled = true;
    final OverScroller scroller;
    /**
     * Replaced by a new list at the end of every onDraw, so it holds the blocks of the last frame
     * and is null before the first draw.
     */
    List<EventBounds> eventRects;
    OnEventClickListener eventClickListener;

    private EventProvider eventProvider;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float timeColumnWidth;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and scaled by density; at density 2 an hour row is 100 px tall.
        float density = context.getResources().getDisplayMetrics().density;
        hourHeight = 50 * density;
        headerPadding = 4 * density;
        headerMarginBottom = 4 * density;
        scrollThreshold = 8 * density;
        textPaint.setTextSize(12 * density);
        textPaint.setColor(0xFF666666);
        timeTextHeight = textPaint.getTextSize();
        headerHeight = timeTextHeight;
        timeColumnWidth = textPaint.measureText("00:00") + 8 * density;
        linePaint.setColor(0xFFE0E0E0);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new TimeLineGestureListener(this));
    }

    public final void setEventProvider(EventProvider provider) {
        eventProvider = provider;
        monthEvents.clear();
        invalidate();
    }

    public final void setOnEventClickListener(OnEventClickListener listener) {
        eventClickListener = listener;
    }

    public final void setTimeLineCallback(TimeLineCallback callback) {
    }

    /** A touch stops a running fling and ends the last drag's direction lock. */
    final void handleTouchDown() {
        scroller.forceFinished(true);
        currentScrollDirection = 0;
        currentFlingDirection = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // After a drag the direction lock ends on release; after a fling it is kept until
        // computeScroll sees the scroller stop.
        if (event.getAction() == MotionEvent.ACTION_UP && currentFlingDirection == 0) {
            currentScrollDirection = 0;
        }
        return handled;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            currentOrigin.x = scroller.getCurrX();
            currentOrigin.y = scroller.getCurrY();
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (currentFlingDirection != 0) {
            currentFlingDirection = 0;
            currentScrollDirection = 0;
        }
    }

    private float dayWidth() {
        return (getWidth() - timeColumnWidth) / VISIBLE_DAYS;
    }

    private float gridTop() {
        return headerHeight + headerPadding + timeTextHeight / 2f + headerMarginBottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the width is 0 and dayWidth would be negative, so nothing is drawn.
        if (getWidth() == 0) {
            return;
        }
        float top = gridTop();
        // minY puts the bottom of the last hour row at the view's bottom edge. With height 1000,
        // top 40 and hourHeight 100 it is -1440, so y stays within -1440..0. A grid shorter than
        // the view holds y at 0.
        float minY = getHeight() - (hourHeight * 24 + top);
        currentOrigin.y = Math.max(Math.min(currentOrigin.y, 0f), Math.min(minY, 0f));
        for (int hour = 0; hour < 24; hour++) {
            float y = top + currentOrigin.y + hour * hourHeight;
            canvas.drawLine(timeColumnWidth, y, getWidth(), y, linePaint);
            canvas.drawText(String.format("%02d:00", hour), 0, y + timeTextHeight / 2f, textPaint);
        }
        float dayWidth = dayWidth();
        // Leftmost column as a day offset from today. x = -500 with dayWidth 333 gives floor(1.5)
        // = 1, so the strip starts at tomorrow.
        int firstDayOffset = (int) Math.floor(-currentOrigin.x / dayWidth);
        Calendar today = Calendar.getInstance();
        List<EventBounds> rects = new ArrayList<EventBounds>();
        for (int i = firstDayOffset; i <= firstDayOffset + VISIBLE_DAYS; i++) {
            Calendar day = (Calendar) today.clone();
            day.add(Calendar.DATE, i);
            float left = timeColumnWidth + currentOrigin.x + i * dayWidth;
            canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), left + 4, headerHeight + headerOrigin.y, textPaint);
            for (TimeEvent event : eventsOf(day)) {
                EventBounds bounds = new EventBounds(this, event);
                // Minutes since midnight, so 09:30 gives 570 and a top 9.5 rows down. The end is
                // raised to at least start + 15, so short or zero-length events still get a
                // quarter-hour block.
                float start = event.getStartTime().get(Calendar.HOUR_OF_DAY) * 60 + event.getStartTime().get(Calendar.MINUTE);
                float end = event.getEndTime().get(Calendar.HOUR_OF_DAY) * 60 + event.getEndTime().get(Calendar.MINUTE);
                bounds.bounds = new RectF(left + 2, top + currentOrigin.y + start * hourHeight / 60f,
                        left + dayWidth - 2, top + currentOrigin.y + Math.max(end, start + 15) * hourHeight / 60f);
                eventPaint.setColor(event.getBackgroundColor());
                canvas.drawRect(bounds.bounds, eventPaint);
                if (event.getTitle() != null) {
                    canvas.drawText(event.getTitle(), bounds.bounds.left + 4, bounds.bounds.top + timeTextHeight, textPaint);
                }
                rects.add(bounds);
            }
        }
        eventRects = rects;
    }

    private final android.util.SparseArray<List<? extends TimeEvent>> monthEvents = new android.util.SparseArray<List<? extends TimeEvent>>();

    /** The events starting on the given day, sorted by start then end. */
    private List<TimeEvent> eventsOf(Calendar day) {
        // Year * 100 plus a month from 1 to 12, so month 12 of year Y is Y * 100 + 12 and keys of
        // different years never collide.
        int key = day.get(Calendar.YEAR) * 100 + day.get(Calendar.MONTH) + 1;
        List<? extends TimeEvent> events = monthEvents.get(key);
        if (events == null && eventProvider != null) {
            events = eventProvider.getEvents(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1);
            // A null answer is cached as an empty list, so that month is not requested again; with
            // no provider nothing is cached.
            monthEvents.put(key, events == null ? Collections.<TimeEvent>emptyList() : events);
        }
        List<TimeEvent> result = new ArrayList<TimeEvent>();
        for (TimeEvent event : events == null ? Collections.<TimeEvent>emptyList() : events) {
            // Only the start day counts, so an event crossing midnight is drawn on its first day
            // only.
            if (CalendarUtils.isSameDay(event.getStartTime(), day)) {
                result.add(event);
            }
        }
        Collections.sort(result, new EventTimeComparator(this));
        return result;
    }
}
