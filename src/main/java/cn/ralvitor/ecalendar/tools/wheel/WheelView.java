/*
 * Draws the rows around currentItem, shifted by scrollingOffset pixels. Touches go to a
 * GestureDetector built on WheelGestureListener, and animation steps arrive through a Handler
 * built on WheelScrollHandler using the two message codes. doScroll turns pixel movement into
 * whole-item steps through setCurrentItem, keeping leftover pixels in scrollingOffset; justify
 * animates that leftover to the nearest row and finishScrolling zeroes it. Cyclic wheels wrap
 * indexes modulo the item count, while non-cyclic wheels clamp or leave rows blank.
 */
package cn.ralvitor.ecalendar.tools.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text rows; the middle row is the current item. Dragging and flinging move
 * it; it settles on a row when the scroll ends. Changing listeners hear every new current item.
 */
public class WheelView extends View {
    /**
     * Milliseconds for the snap animation that justify starts on the Scroller.
     */
    private static final int SCROLLING_DURATION = 400;
    /** Animation messages: 0 scrolls (fling), 1 justifies to a row. */
    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;

    WheelAdapter adapter;
    /**
     * Index of the middle row; setAdapter and setCurrentItem keep it inside the adapter's range.
     */
    int currentItem;
    private int visibleItems = 5;
    private int itemHeight;
    private final Paint itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = 0xff999999;
    private int highlightColor = 0xff333333;

    /** Label shown after the current value (AM/PM on a 12-hour hour wheel). */
    private String label;
    private boolean labelEnabled;
    /**
     * Toggled on every AM/PM flip, so two flips since resetCycle read as unchanged.
     */
    private boolean labelChanged;
    public boolean use24Hour = true;

    boolean scrollingPerformed;
    /**
     * Pixel shift of the rows from rest; positive moves them down, toward earlier items. doScroll
     * keeps it under one row except when a non-cyclic wheel hits an end.
     */
    int scrollingOffset;
    private GestureDetector gestureDetector;
    Scroller scroller;
    int lastScrollY;
    public boolean cyclic;
    private boolean forward = true;

    private final List<WheelChangeListener> changingListeners = new ArrayList<WheelChangeListener>();
    private final List<WheelMarker> scrollingListeners = new ArrayList<WheelMarker>();
    Handler animationHandler;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, createGestureListener());
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context, (Interpolator) null);
        animationHandler = createScrollHandler();
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        itemsPaint.setTextSize(textSize);
        itemsPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(textSize * 1.1f);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);
        // Rows are 2.2 text heights tall: 18sp at density 2 gives 36px text and 79px rows, and the
        // middle row's text is 10% larger.
        itemHeight = (int) (textSize * 2.2f);
        // the centre value takes the theme's primary text colour, so it reads on a dark dialog and on a light screen
        android.content.res.TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        highlightColor = theme.getColor(0, highlightColor);
        theme.recycle();
        // Must follow the theme lookup, or valuePaint keeps the built-in dark grey.
        applyColors();
    }

    GestureDetector.SimpleOnGestureListener createGestureListener() {
        return new WheelGestureListener(this);
    }

    Handler createScrollHandler() {
        return new WheelScrollHandler(this);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter adapter pulls the current item back to its last row without notifying
        // listeners, e.g. index 30 becomes 27 when 31 rows shrink to 28.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        invalidateWheel();
    }

    public void setVisibleItems(int count) {
        // Height is itemHeight times this count, so a new layout pass is requested.
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        // Cyclic wheels wrap out-of-range indexes, e.g. with 12 items -1 becomes 11 and 13 becomes
        // 1; non-cyclic ones ignore them.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        if (index != currentItem) {
            int old = currentItem;
            int delta = index - old;
            // On a cyclic wheel the shorter way round counts, so 12 -> 1 on a month wheel is forward.
            if (cyclic && Math.abs(delta) > count / 2) {
                // With 12 items, going from 11 to 0 gives delta -11, corrected to +1.
                delta -= Integer.signum(delta) * count;
            }
            forward = delta > 0;
            currentItem = index;
            // The label flips before listeners run, so they already see the new AM or PM.
            flipLabel(old, index);
            for (WheelChangeListener listener : changingListeners) {
                listener.onChanged(index);
            }
            invalidate();
        }
    }

    /** Whether the last change of the current item went to a later item. */
    public boolean isForward() {
        return forward;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Colour of the rows above and below the current one. */
    public void setTextColor(int color) {
        textColor = color;
    }

    /** Colour of the current row. */
    public void setHighlightColor(int color) {
        highlightColor = color;
    }

    /** Redraws with the colours and adapter set since the last call. */
    public void invalidateWheel() {
        applyColors();
        invalidate();
    }

    private void applyColors() {
        itemsPaint.setColor(textColor);
        valuePaint.setColor(highlightColor);
    }

    public void enableLabel() {
        labelEnabled = true;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    /** Whether the AM/PM label has flipped since resetCycle. */
    public boolean hasLabelChanged() {
        return labelChanged;
    }

    public void resetCycle() {
        labelChanged = false;
    }

    /**
     * On a cyclic 12-hour wheel with a label, passing between 11 (index 10) and 12 (index 11)
     * flips AM and PM.
     */
    private void flipLabel(int oldIndex, int newIndex) {
        if (!labelEnabled || use24Hour || !cyclic || label == null) {
            return;
        }
        // Only these exact neighbouring pairs flip, so a jump that skips over the boundary, like
        // index 8 to 11, leaves the label as it was.
        if ((oldIndex == 10 && newIndex == 11) || (oldIndex == 11 && newIndex == 10)) {
            String am = getContext().getString(R.string.am);
            String pm = getContext().getString(R.string.pm);
            label = am.equals(label) ? pm : am;
            labelChanged = !labelChanged;
        }
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void removeAllChangingListeners() {
        changingListeners.clear();
    }

    public void addScrollingListener(WheelMarker listener) {
        scrollingListeners.add(listener);
    }

    public void removeAllScrollingListeners() {
        scrollingListeners.clear();
    }

    int getItemHeight() {
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Unconstrained width allows the adapter's longest text at 1.2 text sizes per
            // character, at least 2 characters, e.g. 4 characters at 36px give 172px plus padding.
            int chars = adapter == null ? 4 : Math.max(adapter.getMaxTextLength(), 2);
            width = (int) (chars * itemsPaint.getTextSize() * 1.2f) + getPaddingLeft() + getPaddingRight();
        }
        // Height asks for visibleItems rows, e.g. 5 × 79 = 395px plus padding, limited by the
        // parent's spec via resolveSize.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f + scrollingOffset;
        // One row beyond each visible half is drawn so the edges stay filled while rows are
        // shifted; 5 visible items draw offsets -3 to 3 around the current one.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = itemText(currentItem + i);
            // A non-cyclic wheel has no text past its ends, so those rows stay blank.
            if (text == null) {
                continue;
            }
            Paint paint = i == 0 ? valuePaint : itemsPaint;
            // Subtracting half of ascent plus descent centres the glyphs on the row's midline,
            // since ascent is negative.
            float y = centerY + i * itemHeight - (paint.descent() + paint.ascent()) / 2;
            if (i == 0 && labelEnabled && label != null) {
                text = text + " " + label;
            }
            canvas.drawText(text, centerX, y, paint);
        }
    }

    private String itemText(int index) {
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return null;
            }
            while (index < 0) {
                index += count;
            }
            index %= count;
        }
        return adapter.getItem(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return true;
        }
        // A release the detector doesn't handle snaps the wheel to the nearest row.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    static void startScrolling(WheelView wheel) {
        // The flag switches doScroll to end-tracking on non-cyclic wheels; finishScrolling clears
        // it.
        if (!wheel.scrollingPerformed) {
            wheel.scrollingPerformed = true;
        }
    }

    /** Moves the wheel by delta pixels, stepping the current item per whole row passed. */
    static void doScroll(WheelView wheel, int delta) {
        wheel.scrollingOffset += delta;
        // Positive offsets step to earlier items: with 79px rows, current 5 and a 170px move,
        // count is 2, the wheel goes to item 3 and 12px remain.
        int count = wheel.scrollingOffset / wheel.itemHeight;
        int pos = wheel.currentItem - count;
        int items = wheel.adapter.getItemsCount();
        if (wheel.cyclic && items > 0) {
            while (pos < 0) {
                pos += items;
            }
            pos %= items;
        } else if (wheel.scrollingPerformed) {
            if (pos < 0) {
                // At an end the step count is cut to what remains, so the overshoot stays in
                // scrollingOffset instead of being dropped.
                count = wheel.currentItem;
                pos = 0;
            } else if (pos >= items) {
                count = wheel.currentItem - items + 1;
                pos = items - 1;
            }
        } else {
            // Outside a drag the position is clamped but the full count is still subtracted from
            // the offset.
            pos = Math.max(pos, 0);
            pos = Math.min(pos, items - 1);
        }
        int offset = wheel.scrollingOffset;
        if (pos != wheel.currentItem) {
            wheel.setCurrentItem(pos);
        } else {
            wheel.invalidate();
        }
        wheel.scrollingOffset = offset - count * wheel.itemHeight;
        // Offsets beyond the view height are folded back, e.g. 800px in a 395px view becomes
        // 405px.
        if (wheel.scrollingOffset > wheel.getHeight()) {
            wheel.scrollingOffset = wheel.scrollingOffset % wheel.getHeight() + wheel.getHeight();
        }
    }

    static void startFling(WheelView wheel) {
        // Pending scroll or justify steps are dropped first so an old animation doesn't keep
        // driving the wheel alongside the fling.
        wheel.clearMessages();
        wheel.animationHandler.sendEmptyMessage(MESSAGE_SCROLL);
    }

    void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    /** Scrolls the rest of the way to the nearest row. */
    void justify() {
        if (adapter == null) {
            return;
        }
        lastScrollY = 0;
        int offset = scrollingOffset;
        boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemsCount() : currentItem > 0;
        // Past half a row the target moves one row beyond, e.g. with 79px rows an offset of 50
        // becomes -30; up to half a row it scrolls back to the current row.
        if ((cyclic || needToIncrease) && Math.abs((float) offset) > (float) itemHeight / 2) {
            if (offset < 0) {
                offset += itemHeight + 1;
            } else {
                offset -= itemHeight + 1;
            }
        }
        if (Math.abs(offset) > 1) {
            scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            clearMessages();
            animationHandler.sendEmptyMessage(MESSAGE_JUSTIFY);
        } else {
            finishScrolling();
        }
    }

    void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
        }
        scrollingOffset = 0;
        invalidate();
    }
}
