/*
 * A ViewGroup that stacks its children vertically and scrolls itself between scrollY 0 and an end
 * position of contentHeight + pageHeight − tabHeight. onInterceptTouchEvent decides when a
 * vertical drag belongs to the group. onTouchEvent then moves the group, damping steps near page
 * edges, and on release picks a target from the fling velocity or the position. animateScrollTo
 * and snapToEnd start a Scroller that computeScroll steps frame by frame; touch stays off until a
 * posted runnable turns it back on. A polling runnable, started on attach, reports scroll states,
 * and stateListener must be set before any release or snap.
 */
package cn.ralvitor.ecalendar.tools.task.verticalpager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class TaskDetailVerticalPagerView extends ViewGroup {
    private Scroller scroller;
    private int touchSlop;
    /**
     * The Scroller is built with this interpolator, so every animated scroll starts fast and slows
     * to a stop.
     */
    private final Interpolator decelerateInterpolator = new QuadraticDecelerateInterpolator(this);
    /**
     * dragging is set by onInterceptTouchEvent and makes later MOVE events intercepted at once;
     * touchEnabled is cleared while a snap animation runs and restored by the posted runnables.
     */
    private boolean dragging, touchEnabled = true;
    /**
     * Shared by both touch handlers; the interceptor updates it only when it claims the gesture,
     * so the slop check measures from the DOWN point.
     */
    private float lastTouchY;

    /**
     * Package-visible so ScrollStateCheckRunnable can read and update them; touching stays true
     * from DOWN or MOVE until UP or CANCEL.
     */
    AbsListView.OnScrollListener scrollListener = null;
    VelocityTracker velocityTracker;
    int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    int currentScrollY;
    int lastScrollY;
    boolean touching;
    Runnable scrollStateChecker = new ScrollStateCheckRunnable(this);
    Handler handler;

    /**
     * Milliseconds; because they are static, changing them affects every instance.
     */
    public static int minScrollDuration = 100, maxScrollDuration = 450;
    /**
     * contentHeight only grows (see onMeasure); pageHeight and tabHeight are fixed in initView at
     * 200 dp and 54 dp converted to pixels.
     */
    private int contentHeight = 0, pageHeight = 0, tabHeight = 0;
    private ScrollStateListener stateListener = null;

    public TaskDetailVerticalPagerView(Context context) {
        super(context);
        initView(getContext());
    }

    public TaskDetailVerticalPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(getContext());
    }

    public TaskDetailVerticalPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(getContext());
    }

    private void initView(Context context) {
        // This Handler runs the polling and touch re-enable runnables on the thread that built the
        // view.
        handler = new Handler();
        scroller = new Scroller(getContext(), decelerateInterpolator);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        pageHeight = CalendarUtils.dipToPx(getContext(), 200.0F);
        tabHeight = CalendarUtils.dipToPx(getContext(), 54F);
    }


    public final void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public final void setStateListener(ScrollStateListener listener) {
        this.stateListener = listener;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The largest height seen is kept: a first spec of 1000 px makes contentHeight 1000, and a
        // later 600 px spec is replaced by an exact 1000.
        if (specHeight < contentHeight) {
            specHeight = contentHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        } else {
            contentHeight = specHeight;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Every visible child must carry a tag, as toString on a null tag throws; tag "1"
                // gets pageHeight and the others the full height.
                if(!child.getTag().toString().equals("1")) {
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.EXACTLY));
                }else {
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
                }
            }
        }
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // Visible children are stacked downward from 0, and GONE ones take no space; with a 1000
        // px content child and a 200 px tagged child, the second spans 1000 to 1200.
        int top = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childHeight = child.getMeasuredHeight();
                child.layout(0, top, child.getMeasuredWidth(), top + childHeight);
                top += childHeight;
            }
        }
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once a drag has been claimed, every later MOVE goes straight to onTouchEvent.
        if ((action == MotionEvent.ACTION_MOVE) && (dragging)) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                // A DOWN that arrives while a scroll animation is still running is claimed at
                // once, so the user can catch the animation.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float currentTouchY = ev.getY();
                final int yDiff = (int) Math.abs(currentTouchY - lastTouchY);
                if (yDiff > touchSlop) {
                    // On page 0 only an upward finger move is claimed; a downward one disallows
                    // interception for this group and its ancestors, leaving the rest of the
                    // gesture to the child. Page 1 mirrors this, claiming only downward moves.
                    if (getCurrentPage() == 0) {
                        if (currentTouchY - lastTouchY < 0) {
                            dragging = true;
                            lastTouchY = currentTouchY;
                        } else {
                            requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (getCurrentPage() == 1) {
                        if (currentTouchY - lastTouchY > 0) {
                            dragging = true;
                            lastTouchY = currentTouchY;
                        } else {
                            requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    }
                }
                break;
        }
        return dragging;
    }

    // Weakens the drag step the further the view is pulled away from the nearest page edge.
    private int dampenScrollDelta(int delta) {
        int damp;
        int scrollTop = getScrollY();
        // scrollBottom is the distance still left to the end position, contentHeight + pageHeight
        // − tabHeight.
        int scrollBottom = contentHeight + pageHeight - tabHeight - scrollTop;
        if (scrollTop < pageHeight) {
            // With pageHeight 200 px the band limits are 66, 100 and 133: at scrollTop 80 the step
            // is halved, at 120 it is quartered, and at 150 it is dropped. Integer division
            // truncates toward zero, so a step of -3 quartered becomes 0.
            if (scrollTop < pageHeight / 3) {
                damp = delta;
            } else if (scrollTop < pageHeight * 1 / 2) {
                damp = delta * 1 / 2;
            } else if (scrollTop < pageHeight * 2 / 3) {
                damp = delta * 1 / 4;
            } else {
                damp = 0;
            }
        } else {
            if (scrollBottom < pageHeight * 1 / 3) {
                damp = delta;
            } else if (scrollBottom < pageHeight * 1 / 2) {
                damp = delta * 1 / 2;
            } else if (scrollBottom < pageHeight * 2 / 3) {
                damp = delta * 1 / 4;
            } else {
                damp = 0;
            }
        }
        return damp;
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        // While an animation runs, events are not consumed, so they pass to other handlers.
        if (!touchEnabled) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        final int action = ev.getAction();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // deltaX is vertical: it is positive when the finger moves up, which increases
                // scrollY.
                int deltaX = (int) (lastTouchY - y);
                lastTouchY = y;
                // Lower band, from contentHeight to contentHeight + pageHeight; when scrollY
                // equals contentHeight, this branch wins.
                if (getScrollY() >= contentHeight && getScrollY() <= pageHeight + contentHeight) {
                    if (deltaX < 0) {
                        // Keeps scrollY from going back past contentHeight: at scrollY 1050 with
                        // contentHeight 1000, a step of -80 becomes -50.
                        deltaX = Math.max(deltaX, contentHeight - getScrollY());
                    }

                    if (deltaX < 0) {
                        deltaX = dampenScrollDelta(deltaX);
                        scrollBy(0, deltaX);
                    } else {
                        scrollBy(0, deltaX);
                    }
                } else if (getScrollY() <= contentHeight && getScrollY() >= 0) {
                    if (deltaX >= 0) {
                        if (getScrollY() != 0) {
                            deltaX = Math.max(deltaX, -getScrollY());
                        }

                        if (deltaX >= 0) {
                            deltaX = dampenScrollDelta(deltaX);
                            scrollBy(0, deltaX);
                        }
                    } else {
                        scrollBy(0, Math.max(deltaX, -getScrollY()));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // Velocity is in pixels per second, capped at the platform's maximum fling speed;
                // a positive value means the finger moved down.
                velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity());
                int initialVelocityY = (int) velocityTracker.getYVelocity();
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // A fast downward fling returns to 0 and a fast upward one goes to the end; for
                // the downward case, clearStack is true only when leaving page 1.
                if (initialVelocityY > 500) {
                    touchEnabled = false;
                    animateScrollTo(false, getCurrentPage() == 1);
                } else if (initialVelocityY < -500) {
                    touchEnabled = false;
                    animateScrollTo(true, getCurrentPage() == 0);
                } else {
                    // Slow releases snap by position: with pageHeight 200, scrollY 120 goes to the
                    // end and 80 goes back to 0. In the lower band, being more than half a page
                    // short of contentHeight + pageHeight returns to 0. Between pageHeight and
                    // contentHeight, no animation starts.
                    if (getScrollY() <= pageHeight) {
                        if (getScrollY() > pageHeight / 2) {
                            touchEnabled = false;
                            animateScrollTo(true, true);
                        } else {
                            animateScrollTo(false, false);
                        }
                    } else if (getScrollY() >= contentHeight) {
                        if (contentHeight + pageHeight - getScrollY() > pageHeight / 2) {
                            touchEnabled = false;
                            animateScrollTo(false, true);
                        } else {
                            animateScrollTo(true, false);
                        }
                    }
                }
                break;
        }
        // Every event is consumed while touch is enabled.
        return true;
    }

    /**
     * Used as the denominator when scaling durations, so a scroll across the full range takes
     * maxScrollDuration.
     */
    private int getTotalScrollRange() {

        return contentHeight + pageHeight;
    }

    /**
     * true scrolls to the end position and reports 1; false scrolls to 0, reports 0 and may reset
     * child 0. stateListener is called without a check.
     */
    private void animateScrollTo(boolean top, boolean clearStack) {
        float duration;
        int dy;

        if (top) {
            stateListener.onStateChanged(1);
            int totalScrollRange = getTotalScrollRange();
            dy = contentHeight + pageHeight - tabHeight - getScrollY();

            // Uses integer arithmetic: with contentHeight 1000, pageHeight 200, tabHeight 54 and
            // scrollY 120, dy is 1026 and duration is 450 × 1026 / 1200 = 384 ms; shorter results
            // are raised to 100.
            duration = totalScrollRange != 0
                    ? maxScrollDuration * dy / totalScrollRange
                    : 0;

            if (totalScrollRange != 0 && duration < minScrollDuration) {
                duration = minScrollDuration;
            }
            scroller.startScroll(0, getScrollY(), 0, dy, (int) duration);
            invalidate();
            // Touch comes back only after the full scroll duration has elapsed.
            handler.postDelayed(new ShowTopRunnable(this), (long) duration);
        } else {
            stateListener.onStateChanged(0);
            int totalScrollRange = getTotalScrollRange();
            int totalScrollDy = getScrollY();

            // For example, from scrollY 1100 with a range of 1200, the duration is 450 × 1100 /
            // 1200 = 412 ms.
            duration = totalScrollRange != 0
                    ? maxScrollDuration * totalScrollDy / totalScrollRange
                    : 0;

            if (totalScrollRange != 0 && duration < minScrollDuration) {
                duration = minScrollDuration;
            }
            scroller.startScroll(0, getScrollY(), 0, -totalScrollDy, (int) duration);
            invalidate();
            handler.postDelayed(new ShowTopAfterFlingRunnable(this), (long) duration);
            if (clearStack) {
                final View childView = getChildAt(0);
                if (childView instanceof InnerTopScrollView) {
                    // Child 0 is reset to its top a third of the way into the animation, 137 ms in
                    // the example above.
                    dy = (int) Math.max((long) duration * 1L / 3L, 0L);
                    handler.postDelayed(new SmoothScrollTopRunnable(this, childView), dy);
                }
            }
        }
    }

    @Override public void computeScroll() {
        // Each frame applies the Scroller's position and asks for another frame, until the scroll
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Animates to the end position without touch input, disables touch until it is done, and
     * reports 1 to stateListener, which must be set.
     */
    public final void snapToEnd() {
        int totalScrollDy = contentHeight + pageHeight - tabHeight;
        float duration;
        int dy;
        int totalScrollRange = getTotalScrollRange();
        duration = minScrollDuration;
        // Unlike animateScrollTo, no minimum applies: from scrollY 0 with the example sizes, the
        // 1146 px trip takes 450 × 1146 / 1200 = 429 ms, and at the end position the duration is
        // 0.
        if (totalScrollRange != 0) {
            dy = Math.abs(getScrollY() - totalScrollDy);
            duration = maxScrollDuration * dy / totalScrollRange;
        }
        dy = getScrollY() - totalScrollDy;
        touchEnabled = false;
        // Negating dy gives the signed distance to the end position.
        scroller.startScroll(0, getScrollY(), 0, -dy, (int) duration);
        handler.postDelayed(new ShowTopAfterSnapRunnable(this), (long) duration);
        stateListener.onStateChanged(1);
        invalidate();
    }

    public final int getCurrentPage() {
        // Compares against pageHeight, not contentHeight: with pageHeight 200, scrollY 200 is page
        // 0 and 201 is page 1.
        return getScrollY() <= pageHeight ? 0 : 1;
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the self-reposting scroll-state poll; removing it on detach ends the loop.
        handler.post(scrollStateChecker);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(scrollStateChecker);
    }
}
