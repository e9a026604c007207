/*
 * Lets the user drag its content down to reveal what lies behind it, then snaps the content to one
 * of two scroll positions. State 0 rests at scrollY 0, and state 1 is expanded at
 * -(AppConfig.pageEnd + 20dp). onInterceptTouchEvent and onTouchEvent share the down point and the
 * directionDecided, isPulling and isHorizontalMove flags; recordTouchDown clears them on a down,
 * and checkIntercept sets them once per gesture. While pulling, each move scrolls the layout
 * directly; on release the drag length picks a state, and animateToState hands the Scroller a run
 * that computeScroll plays frame by frame. A press counter with ResetPressRunnable marks a still
 * press held for 800ms as pendingRefresh.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.VerticalPagerView;

public class PullToRefreshImageBg extends RelativeLayout {
    /**
     * atTop allows a downward drag to be intercepted and atBottom an upward one; recordTouchDown
     * sets both per gesture.
     */
    private boolean atBottom;
    private boolean atTop;
    private boolean cacheEnabled;
    private Context context;
    private float downX;
    private float downY;
    private int fadeStep;
    private ListView listView;
    private ScrollView scrollView;
    private Scroller scroller;
    /**
     * 0 means resting at scrollY 0 and 1 means expanded; it decides both the interception flags on
     * a down and the target of each snap animation.
     */
    private int scrollState;
    private int touchSlop;
    /**
     * Background opacity that scrollToWithAlpha derives from scroll distance, reaching 255 at
     * 250dp.
     */
    private int alpha = 0;
    private boolean pullEnabled = true;
    private int scrollYStart = 0; // 开始下拉时的scrollY
    /**
     * True for the length of a Scroller run; animateToState ignores requests while it is set, and
     * computeScroll clears it.
     */
    private boolean animating = false;
    boolean directionDecided = false;
    boolean isPulling = false;
    boolean isHorizontalMove = false;
    private int headerHeight = 0;
    private VerticalPagerView pagerView = null;
    private long pressTime = 0;
    boolean pendingRefresh = false;
    boolean released = false;
    /**
     * Counts downs whose 800ms check has not run yet; only the check that brings it to zero can
     * set pendingRefresh, so checks from earlier presses do not fire while a later one is pending.
     */
    int pressCount;
    Runnable pressCheckRunnable = new ResetPressRunnable(this);
    PullContentHolder pullTarget;

    public PullToRefreshImageBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.scroller = new Scroller(context, new DecelerateInterpolator());
        this.scrollState = 0;
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Release threshold: a long downward release snaps to state 1 only if the content has
        // moved past 50dp.
        headerHeight = CalendarUtils.dipToPx(this.context, 50f);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /*
     * 记录按下位置并判断能否下拉
     */
    private void recordTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        float distanceY = event.getY();
        // Only at rest is the top tested: a pager decides first, then a list at its first item,
        // then a scroll view at scrollY 0; with none of these the top counts as reached.
        if (scrollState == 0) {
            if (pullEnabled) {
                if (pagerView != null) {
                    atTop = pagerView.isOnFirstPage();// pager是否滑动到最上面
                } else {
                    if (listView != null) {
                        atTop = listView.getFirstVisiblePosition() == 0;
                    } else if (scrollView != null) {
                        atTop = scrollView.getScrollY() == 0;
                    } else {
                        atTop = true;
                    }
                }
            } else {
                atTop = false;
            }
            atBottom = false;
        } else {
            // Once expanded, drags either way are taken so the content can be pushed back or
            // pulled further.
            atTop = true;
            atBottom = true;
        }
        directionDecided = false;
        isPulling = false;
        isHorizontalMove = false;
    }

    /*
     * 判断是否可以拦截
     */
    private boolean checkIntercept(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();
        boolean intercepted = false;
        // The decision is made once per gesture; after directionDecided is set, later moves return
        // false until the next down resets it.
        if (!directionDecided) {
            int offsetX = (int) Math.abs(downX - curX);
            int offsetY = (int) Math.abs(downY - curY);
            // Example: a down at y 100 and a move to y 130 with x unchanged and a 16px slop give
            // offsetY 30 and direction -30, a downward pull that is taken if atTop.
            if (offsetY > touchSlop && offsetY > offsetX) { // 判断是上拉还是下拉
                int direction = (int) (downY - curY);
                if (direction < 0) {
                    if (atTop) {
                        intercepted = true;
                    }
                } else if (direction > 0) {
                    if (atBottom) {
                        intercepted = true;
                    }
                }
                if (intercepted) { // 拦截事件
                    // Remembering the scroll at takeover makes the drag continue from where the
                    // content already sits, for example from the expanded offset.
                    scrollYStart = getScrollY();
                    // Drawing cache stays on through the drag and the snap animation; it is
                    // dropped only when computeScroll sees the animation end.
                    setChildrenDrawingCache(true);
                    isPulling = true;
                }
                directionDecided = true;
            } else if (offsetX > touchSlop) {
                // A horizontal move past the slop ends the decision for this gesture without
                // intercepting, leaving the events to the child.
                directionDecided = true;
                isHorizontalMove = true;
            }
        }
        return intercepted;
    }

    /*
     * 监听事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isIntercepted = false;
        // While a snap animation runs, nothing is intercepted and no new down point is recorded.
        if (scroller.isFinished()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    recordTouchDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    isIntercepted = checkIntercept(event);
                    break;
                default:
                    break;
            }
        }
        return isIntercepted;
    }

    /*
     * 执行拦截事件 动画
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float curY = event.getY();
        float curX = event.getX();
        switch (action) {
            // A down reaches here only when no child took it; returning true keeps the rest of the
            // gesture coming to this view.
            case MotionEvent.ACTION_DOWN:
                pressTime = System.currentTimeMillis();
                // Each press bumps the counter and posts its own check; see ResetPressRunnable.
                pressCount++;
                released = false;
                recordTouchDown(event);
                // 800ms后检查是否长按
                postDelayed(pressCheckRunnable, 800L);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a held press has set pendingRefresh, moves no longer pull.
                if (pendingRefresh) {
                    break;
                }
                // The decision is repeated here because, after this view takes the down itself,
                // the framework no longer calls onInterceptTouchEvent for the gesture's moves.
                checkIntercept(event);
                if (isPulling) {
                    int offsetY = (int) (curY - downY);
                    // Example: scrollYStart 0 and a 200px downward drag give -200, so the content
                    // follows the finger one to one; positive results clamp to 0, so dragging
                    // never lifts the content above rest.
                    int scrollDistance = scrollYStart - offsetY;
                    if (scrollDistance < 0) {
                    } else if (scrollDistance > 0) {
                        scrollDistance = 0;
                    }
                    // 滚动到下面
                    if (offsetY < 0 && scrollState == 1) {
                        // An upward drag while expanded does not track the finger; it ends the
                        // pull and snaps straight back to rest.
                        isPulling = false;
                        cacheEnabled = false;
                        animateToState(0);
                    } else {
                        scrollToWithAlpha(0, scrollDistance, false);
                    }
                } else if (isHorizontalMove) {
                    isHorizontalMove = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                released = true;
                System.currentTimeMillis();
                if (isPulling) {
                    int offsetY = (int) (curY - downY);
                    // Releases within 100px either way keep the current state, so the animation
                    // returns to that state's position. Example at 3.0 density: a 300px pull
                    // leaving scrollY at -200 is past -150 (50dp) and expands, while one leaving
                    // scrollY at -100 returns to rest.
                    if (offsetY > 100) {
                        if (getScrollY() < -headerHeight) {
                            scrollState = 1;
                        } else {
                            scrollState = 0;
                        }
                    } else if (offsetY < -100) {
                        // From state 1 the increment gives 2, and from 0 it gives 1; both clamp
                        // back to 0, so a long upward release always rests.
                        scrollState++;
                        if (scrollState > 0) {
                            scrollState = 0;
                        }
                    }
                    if (scrollState == 1) {
                        // fadeStep is the distance still to travel to the expanded position, and
                        // the snap animation runs with cacheEnabled set.
                        fadeStep = Math.abs(-AppConfig.pageEnd
                                - CalendarUtils.dipToPx(context, 20f) - getScrollY());
                        cacheEnabled = true;
                    } else {
                        cacheEnabled = false;
                    }
                    animateToState(scrollState);
                } else if (!isHorizontalMove && !directionDecided && pullTarget != null) {
                    // Reached on a release with no direction decided; a pending long press is
                    // cleared here.
                    if (!pendingRefresh) {
                        event.getX();
                    } else {
                        pendingRefresh = false;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /*
     * 滚动到指定状态对应的位置
     */
    private void animateToState(int state) {
        // A request made mid-animation is dropped, not queued.
        if (animating) {
            return;
        }
        int dest;
        if (state == 0) {
            dest = 0;
        } else if (state == 1) {
            dest = -AppConfig.pageEnd - CalendarUtils.dipToPx(context, 20f);
        } else {
            dest = 0;
        }
        int start = getScrollY();
        setChildrenDrawingCache(true);
        int distance = dest - start;
        // Duration scales with distance at 400ms per pageEnd, capped at 400ms, and anything under
        // 80ms becomes 100ms. Example with pageEnd 1000: 300px gives 120ms, while 150px gives 60ms
        // and so takes 100ms.
        float duration = (float) Math.abs(distance) / AppConfig.pageEnd * 400f;
        scrollState = state;
        duration = Math.min(duration, 400f);
        if (duration < 80) {
            duration = 100;
        }
        animating = true;
        scroller.startScroll(0, start, 0, distance, (int) duration);
        invalidate();
        if (getHandler() != null) {
            float delay = scrollState == 1 ? 0f : duration;
            getHandler().postDelayed(new NoOpRunnable(this), (long) delay);
        }
    }

    /*
     * 执行滚动动画
     */
    @Override
    public void computeScroll() {
        // Called on each redraw; while the Scroller runs, each frame moves to its current offset
        // and requests another frame.
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                scrollToWithAlpha(scroller.getCurrX(), scroller.getCurrY(),
                        cacheEnabled);
                postInvalidate();
            }
        } else if (animating) { // 动完
            // After the run ends, the flags and the drawing cache set for the pull are cleared
            // once.
            animating = false;
            cacheEnabled = false;
            setChildrenDrawingCache(false);
        }
    }

    /*
     * 滚动并按滚动距离计算背景透明度
     */
    private void scrollToWithAlpha(int x, int y, boolean cacheEnabled) {
        if (cacheEnabled && alpha < 255 && fadeStep != 0) {
            Math.abs((float) y);
        } else {
            // Example at 3.0 density: 250dp is 750px, so scrollY -375 gives alpha 127.
            alpha = (int) (Math.abs((float) y)
                    / CalendarUtils.dipToPx(context, 250f) * 255);
        }
        super.scrollTo(x, y);
    }

    /*
     * 改变子view DrawingCache
     */
    private void setChildrenDrawingCache(boolean enabled) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.setDrawingCacheEnabled(enabled);
            }
        }
    }
}
