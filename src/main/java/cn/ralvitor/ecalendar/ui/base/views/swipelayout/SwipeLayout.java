/*
 * Frame layout whose last child, the surface, is dragged sideways by a ViewDragHelper. The surface
 * moves between left 0 (closed) and plus or minus the menu's width (open), uncovering a menu laid
 * out at one edge behind it. Touch events feed both the drag helper and a gesture detector. On
 * release the surface settles open or closed according to fling speed or whether it passed
 * halfway. Status is recomputed from the surface's left edge, and dispatchStatus tells listeners
 * only when it differs from the last status reported.
 */
package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Row whose top child (the surface, the last child) slides sideways to uncover the menu view
 * given to addDrag. SwipeDirection.Right keeps the menu at the right edge, Left at the left.
 */
public class SwipeLayout extends FrameLayout {
    /** A tap on the surface closes an open row. */
    boolean closeOnTap = true;
    OnSwipeListener doubleTapListener;

    private final ViewDragHelper dragHelper;
    private final GestureDetector gestureDetector;
    private final ArrayList<SwipeStateListener> swipeListeners = new ArrayList<SwipeStateListener>();
    private View bottomView;
    private SwipeDirection direction = SwipeDirection.Right;
    private boolean swipeEnabled = true;
    /**
     * The last status sent to listeners. It starts as CLOSE, so the first change to MIDDLE or OPEN
     * triggers onStart.
     */
    private SwipeStatus lastStatus = SwipeStatus.CLOSE;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
    }

    /** A child set at the left or right edge by its layout_gravity is the menu view, as if given to addDrag. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Stops before the last child, so the surface is never taken as the menu. Each addDrag
        // replaces the previous one, so when several children sit at an edge the last one found
        // wins.
        for (int i = 0; i < getChildCount() - 1; i++) {
            int gravity = ((LayoutParams) getChildAt(i).getLayoutParams()).gravity;
            int edge = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            // gravity > 0 skips children with no gravity set. The layout direction resolves start
            // and end into left and right.
            if (gravity > 0 && (edge == Gravity.LEFT || edge == Gravity.RIGHT)) {
                addDrag(edge == Gravity.LEFT ? SwipeDirection.Left : SwipeDirection.Right, getChildAt(i));
            }
        }
    }

    public final void addDrag(SwipeDirection direction, View bottomView) {
        // Left puts the menu at the left edge and opens the surface toward the right; Right does
        // the reverse.
        this.direction = direction;
        this.bottomView = bottomView;
        // The menu takes touches only while uncovered.
        bottomView.setVisibility(INVISIBLE);
        requestLayout();
    }

    public final void addSwipeListener(SwipeStateListener listener) {
        swipeListeners.add(listener);
    }

    public final void removeAllSwipeListeners() {
        swipeListeners.clear();
    }

    public final void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public final View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public final View getContentView() {
        return getSurfaceView();
    }

    public final View getBottomView() {
        return bottomView;
    }

    private int dragDistance() {
        // The menu's laid-out width. It is 0 before layout or when there is no menu, so the row
        // cannot open then.
        return bottomView == null ? 0 : bottomView.getWidth();
    }

    /** Surface left edge when the row is open. */
    private int openLeft() {
        // For example, with a 120 px menu, Right gives -120 (the surface slides left) and Left
        // gives +120.
        return direction == SwipeDirection.Left ? dragDistance() : -dragDistance();
    }

    public final SwipeStatus getOpenStatus() {
        View surface = getSurfaceView();
        // Any left edge other than 0 or the exact open position counts as MIDDLE, which covers
        // both mid-drag and mid-settle.
        if (surface == null || surface.getLeft() == 0) {
            return SwipeStatus.CLOSE;
        }
        return surface.getLeft() == openLeft() ? SwipeStatus.OPEN : SwipeStatus.MIDDLE;
    }

    public final void close() {
        slideTo(0);
    }

    /** Closes at once, without sliding: the row is being bound to an item. */
    final void closeNow() {
        View surface = getSurfaceView();
        if (surface != null && surface.getLeft() != 0) {
            // Stops any running settle first, so it cannot keep moving the surface after the jump.
            dragHelper.abort();
            // Shifts the surface by minus its left edge so it lands at 0. This move does not go
            // through onViewPositionChanged, so the menu is hidden and the status sent here by
            // hand.
            surface.offsetLeftAndRight(-surface.getLeft());
            bottomView.setVisibility(INVISIBLE);
            dispatchStatus();
        }
    }

    private void slideTo(int left) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // smoothSlideViewTo returns false when the surface is already in place, and the status is
        // then sent at once. Otherwise computeScroll drives the slide frame by frame.
        if (dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dispatchStatus();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View surface = getSurfaceView();
        // Recorded before the layout pass, because that pass puts the surface back at its layout
        // position.
        int surfaceLeft = surface == null ? 0 : surface.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        if (bottomView != null) {
            // Places the menu at the chosen edge at its measured size, overriding the frame's own
            // placement. For example, an 80 px menu in a 400 px row with Right spans 320 to 400.
            int w = bottomView.getMeasuredWidth();
            int h = bottomView.getMeasuredHeight();
            if (direction == SwipeDirection.Left) {
                bottomView.layout(0, 0, w, h);
            } else {
                bottomView.layout(getWidth() - w, 0, getWidth(), h);
            }
        }
        // Keeps an open row open across relayouts.
        if (surface != null && surfaceLeft != 0) {
            surface.offsetLeftAndRight(surfaceLeft - surface.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || bottomView == null) {
            return false;
        }
        // The gesture detector sees every event. Interception starts only once the drag helper
        // detects a horizontal drag past its slop.
        gestureDetector.onTouchEvent(ev);
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || bottomView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The row's own tap and long press, dropped once a drag has begun.
        if (dragHelper.checkTouchSlop(ViewDragHelper.DIRECTION_HORIZONTAL)) {
            cancelLongPress();
            setPressed(false);
        } else {
            super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Moves a settle started by slideTo or onViewReleased on by one frame at a time.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void dispatchStatus() {
        SwipeStatus status = getOpenStatus();
        if (status == lastStatus) {
            return;
        }
        SwipeStatus previous = lastStatus;
        lastStatus = status;
        // Iterates over a copy, so a listener may add or remove listeners while it is being
        // called.
        for (SwipeStateListener l : new ArrayList<SwipeStateListener>(swipeListeners)) {
            // onStart fires on leaving CLOSE, and MIDDLE gets neither onOpen nor onClose. For
            // example, CLOSE then MIDDLE then OPEN calls onStart and later onOpen.
            if (previous == SwipeStatus.CLOSE) {
                l.onStart();
            }
            if (status == SwipeStatus.OPEN) {
                l.onOpen(this);
            } else if (status == SwipeStatus.CLOSE) {
                l.onClose(this);
            }
        }
    }

    /** True when the event lies on the surface view. */
    static boolean isTouchOnContent(SwipeLayout layout, MotionEvent e) {
        View v = layout.getSurfaceView();
        return v != null && e.getX() >= v.getLeft() && e.getX() < v.getRight()
                && e.getY() >= v.getTop() && e.getY() < v.getBottom();
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be grabbed, and only while a menu exists and swiping is
            // enabled.
            return swipeEnabled && child == getSurfaceView() && bottomView != null;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Reports the menu width as the drag range. The helper checks horizontal touch slop
            // against a child only when this range is above zero.
            return dragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int open = openLeft();
            // Clamps left to the span between 0 and the open position, whichever sign that has.
            // For example, open = -120 limits left to the range -120 to 0, and open = 120 to 0 to
            // 120.
            return Math.max(Math.min(0, open), Math.min(Math.max(0, open), left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            bottomView.setVisibility(left == 0 ? INVISIBLE : VISIBLE);
            invalidate();
            // Status is sent only at rest or at either end of the range, not for every step of a
            // drag.
            if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE || left == 0 || left == openLeft()) {
                dispatchStatus();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                dispatchStatus();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int open = openLeft();
            boolean toOpen;
            if (Math.abs(xvel) > dragHelper.getMinVelocity()) {
                // A fast fling opens the row when it moves toward the open side: leftward
                // (negative velocity) when the open position is negative, rightward otherwise.
                toOpen = open < 0 ? xvel < 0 : xvel > 0;
            } else {
                // A slow release opens only past halfway. For example, with a 120 px menu, a 70 px
                // drag opens the row while a 50 or 60 px drag closes it.
                toOpen = Math.abs(releasedChild.getLeft()) > Math.abs(open) / 2;
            }
            dragHelper.settleCapturedViewAt(toOpen ? open : 0, releasedChild.getTop());
            invalidate();
        }
    }
}
