/*
 * Child i is laid out at (i - 1) * width, so with scrollX 0 the middle child fills the view. A
 * drag moves the scroll between -width and +width. On release, a fast fling or a drag past a third
 * of the width picks a flip, and settle animates to that page over 300 ms. computeScroll steps the
 * Scroller; once it ends with a pending flip, it rotates the children, returns scrollX to 0 and
 * calls the observer. Touch handling, scrollToNext and scrollToPrevious act only when exactly
 * three pages are present.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Endless three-page horizontal flipper. Child 0 is the previous page, child 1 the shown page and
 * child 2 the next page. After a flip the children are rotated so that child 1 is again the shown
 * page, and the observer hears true for a flip to the next page, false for the previous one.
 */
public class MyFlowViewHorizontal extends ViewGroup {
    private ToggleObserver observer;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /** 1 while settling to the next page, -1 to the previous one, 0 back to the shown page. */
    private int pendingFlip;

    public MyFlowViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // A fling must be four times the system minimum to count, so slower releases are decided
        // by distance.
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    public final void setToggleObserver(ToggleObserver observer) {
        this.observer = observer;
    }

    /** Replaces the pages with previous, shown and next. */
    public final void setPages(View prev, View current, View next) {
        removeAllViews();
        addView(prev);
        addView(current);
        addView(next);
    }

    public final boolean hasPages() {
        return getChildCount() == 3;
    }

    /** Animates to the next page, as a swipe to the left does. */
    public final void scrollToNext() {
        if (hasPages()) {
            settle(1);
        }
    }

    /** Animates to the previous page. */
    public final void scrollToPrevious() {
        if (hasPages()) {
            settle(-1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = 0;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i - 1) * width;
            child.layout(left, 0, left + width, child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // A touch that lands while a page is still moving is taken over at once.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // A drag starts only past the touch slop and when the movement is mostly
                // horizontal, which leaves vertical moves to the children.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        // Without three pages nothing is intercepted, and the children keep every event.
        return dragging && hasPages();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!hasPages()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (lastX - ev.getX());
                lastX = ev.getX();
                // The scroll is clamped to one page in each direction, so nothing beyond the
                // previous and next pages is shown.
                int target = Math.max(-getWidth(), Math.min(getWidth(), getScrollX() + delta));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The velocity is in pixels per second; a negative value means the finger moved
                // left.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                int scrollX = getScrollX();
                int flip = 0;
                // The next page is checked first. Example: with width 900, a scrollX of 320
                // exceeds 300 and flips to the next page even without a fling. A fast leftward
                // fling flips to the next page at any distance.
                if (velocity < -minFlingVelocity || scrollX > getWidth() / 3) {
                    flip = 1;
                } else if (velocity > minFlingVelocity || scrollX < -getWidth() / 3) {
                    flip = -1;
                }
                settle(flip);
                break;
            default:
                break;
        }
        return true;
    }

    private void settle(int flip) {
        pendingFlip = flip;
        // Distance to the target page. Example: flip -1, width 900 and scrollX -200 give dx -700.
        int dx = flip * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (pendingFlip != 0) {
            int flip = pendingFlip;
            pendingFlip = 0;
            if (flip > 0) {
                View first = getChildAt(0);
                removeViewAt(0);
                addView(first);
            } else {
                View last = getChildAt(2);
                removeViewAt(2);
                addView(last, 0);
            }
            // The new shown page is now child 1, so scrollX 0 shows it with no visible jump.
            scrollTo(0, 0);
            if (observer != null) {
                observer.onToggle(flip > 0);
            }
        }
    }
}
