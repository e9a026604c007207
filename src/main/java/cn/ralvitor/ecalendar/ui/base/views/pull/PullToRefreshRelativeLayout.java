/*
 * Pull-to-refresh container: a header child is laid out just above its top edge and is revealed by
 * scrolling the whole layout to negative Y. scrollState 0 rests at scrollY 0, and -1 holds the
 * header open at -headerHeight. headerState tracks what the header shows: 0 for pull text, 1 for
 * release text, 2 for refreshing. A gesture flows from recordTouchDown on the down, through
 * checkIntercept, which decides once whether this layout takes the drag, to onTouchEvent, which
 * scrolls with the finger and picks a state on release. animateToState starts a Scroller run;
 * computeScroll plays it and, when it ends, resets the header and calls the OnPullRefreshListener.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.VerticalPagerView;

import im.ecloud.ecalendar.pro.R;
import im.ecloud.ecalendar.pro.StyleableIds;

public class PullToRefreshRelativeLayout extends RelativeLayout {
    private final int stateNormal = 0;
    private final int stateAlt = 1;
    private final int stateSpecial = 2;
    private float downY;
    private float downX;
    private float pullOffset;
    private int touchSlop;
    private Context context;
    private int scrollState;
    private int layoutWidth;
    private int layoutHeight;
    private Scroller scroller;
    private boolean atTop;
    private boolean atBottom;
    private ListView listView;
    private boolean pullEnabled = true;
    private int scrollYStart = 0; // 开始下拉时的scrollY
    /**
     * Keeps the height MeasureSpec mode; because UNSPECIFIED is 0, it keeps updating until a
     * non-zero mode arrives and then stays fixed.
     */
    private int headerMode = 0;
    private boolean animating = false;
    /**
     * Set once a move passes the slop in either direction, and cleared on the next down.
     */
    private boolean moved = false;
    private boolean pulling = false; // 是否已经滚动了
    private OnPullRefreshListener listener;
    private int headerHeight = 0;
    private FrameLayout header = null;
    /**
     * Each change of this value fires one PullCallback event, so header events are not repeated on
     * every move.
     */
    private int headerState = 0;
    /**
     * Read from the styled attribute at index 0: 0 builds the text header, 1 the flip header, and
     * any other value the image header; the value 2 also changes how a release is handled.
     */
    private int headerType = 0;
    private VerticalPagerView pagerView = null;

    public PullToRefreshRelativeLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.scroller = new Scroller(context, new DecelerateInterpolator());
        this.scrollState = 0;
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.pullToRefreshLayout);
        headerType = a.getInteger(0, 0);
        // Header height comes from the attribute at index 1 in pixels and defaults to 50dp.
        int dh = a.getDimensionPixelSize(1, CalendarUtils.dipToPx(this.context, 50f));
        a.recycle();
        this.headerHeight = dh;
        if (headerType == 0) {
            header = new PullToRefreshHeaderView(context, getResources().getString(R.string.pull_to_refresh_release_down), getResources().getString(R.string.pull_to_refresh_pull_label_down), getResources().getString(R.string.pull_to_refresh_refreshing_label));
        } else if (headerType == 1) {
            header = new PullToRefreshFlipHeader(context);
        } else {
            header = new PullToRefreshImageHeader(context);
        }
        header.setTag(-1);
        // The header is added as an ordinary child, so setChildrenDrawingCache covers it too.
        addView(header);
    }

    /*
     * 给pull 设置listView
     */
    public final void setListView(ListView listView) {
        this.listView = listView;
    }

    /*
     * 设置pagerView 通过pullView来获取pagerView是否滑至最顶上
     */
    public final void setPagerView(VerticalPagerView pagerView) {
        this.pagerView = pagerView;
    }

    /*
     * 设置头部标题
     */
    public final void setHeaderLabels(String release, String pulldown, String refreshing) {
        ((PullCallback) header).onItemAction(release, pulldown, refreshing);
    }

    /*
     * 布局后测量宽高并放置header
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        layoutWidth = this.getMeasuredWidth();
        layoutHeight = this.getMeasuredHeight();
        if (header != null) {
            // The header is placed from -headerHeight to 0, above the visible area, so it shows
            // only when scrollY is negative; at scrollY -headerHeight it fills the top band
            // exactly.
            header.layout(0, -headerHeight, layoutWidth, 0);
        }
    }

    /*
     * 判断header测量方式
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerMode == 0) {
            headerMode = MeasureSpec.getMode(heightMeasureSpec);
        }
    }

    /*
     * 记录按下位置并判断能否下拉
     */
    private void recordTouchDown(MotionEvent event) {
        // pullOffset is cleared on each down, so only this gesture's release can set it for the
        // image header's refresh check.
        pullOffset = 0f;
        downX = event.getX();
        downY = event.getY();
        float distanceY = event.getY();
        // At rest, a pager decides whether the top is reached, else a list at its first item;
        // otherwise the top counts as reached. With pulling disabled, neither direction is
        // allowed.
        if (scrollState == 0) {
            if (pullEnabled) {
                if (pagerView != null) {
                    atTop = pagerView.isOnFirstPage();// pager是否滑动到最上面
                } else {
                    if (listView != null) {
                        atTop = listView.getFirstVisiblePosition() == 0;
                    } else {
                        atTop = true;
                    }
                }

            } else {
                atTop = false;
            }
            atBottom = false;
        } else {
            // With the header open, drags either way are taken so the header can be pushed closed
            // or dragged further.
            atTop = true;
            atBottom = true;
        }
        moved = false;
        pulling = false;
    }

    /*
     * 判断是否可以拦截
     */
    private boolean checkIntercept(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();
        boolean isIntercepted = false;
        if (!moved) {
            int offsetX = (int) Math.abs(downX - curX);
            int offsetY = (int) Math.abs(downY - curY);
            // Vertical travel is checked first, so a diagonal move past the slop counts as
            // vertical even when horizontal travel is larger. Example: a down at y 100 and a move
            // to y 120 with a 16px slop give direction -20, a downward pull taken when atTop.
            if (offsetY > touchSlop) { // 判断是上拉还是下拉
                boolean intercepted = false;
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
                    isIntercepted = true;
                    // Starting from the current scroll lets a drag that begins with the header
                    // open continue from -headerHeight.
                    scrollYStart = getScrollY();
                    setChildrenDrawingCache(true);
                    pulling = true;
                }
                moved = true;
            } else if (offsetX > touchSlop) {
                // A horizontal move past the slop ends the decision without interception.
                moved = true;
            }
        }
        return isIntercepted;
    }

    /*
     * 监听事件，监听moved
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isIntercepted = false;
        // While a Scroller run is in progress, nothing is intercepted and no down is recorded.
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
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // The decision is repeated here because, once this view takes the down itself, the
                // framework no longer calls onInterceptTouchEvent for the moves.
                checkIntercept(event);
                if (pulling) {
                    int offsetY = (int) (curY - downY);
                    int scrollDistance;
                    if (scrollState == -1) {
                        scrollDistance = scrollYStart - offsetY / 2;
                    } else {
                        scrollDistance = scrollYStart - offsetY;
                    }
                    // Any result above rest is recomputed with half the finger travel, so pulling
                    // down moves the content at half speed. Example: scrollYStart 0 and a 240px
                    // drag give -240, recomputed as -120; the integer division truncates toward
                    // zero.
                    if (scrollDistance < 0) {
                        scrollDistance = scrollYStart - offsetY / 2;
                        // Example with headerHeight 150px: -120 is short of the header, so release
                        // text falls back to pull text through onStart if it was showing; -200
                        // passes the header, and onFinish shows release text once.
                        if (scrollDistance > -headerHeight) {
                            if (header != null && headerState == 1) {
                                ((PullCallback) header).onStart();
                                headerState = 0;
                            }
                        } else {
                            if (header != null && headerState == 0) {
                                ((PullCallback) header).onFinish();
                                headerState = 1;
                            }
                        }
                        int scrollY = getScrollY();
                        // On moves where the layout is already scrolled and the header is not held
                        // open, onError is called, which on the text header starts its spinner.
                        if (scrollY != 0 && !isHeaderShown() && header != null) {
                            int space = Math.abs(scrollY);
                            ((PullCallback) header).onError();
                        }
                    } else if (scrollDistance > 0) {
                        // Positive results clamp to 0, so the content never moves above rest.
                        scrollDistance = 0;
                    }
                    super.scrollTo(0, scrollDistance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    int offsetY = (int) (curY - downY);
                    // Only releases more than 100px from the down point change state; shorter ones
                    // animate back to the current state's position.
                    if (offsetY > 100) {
                        // The raw finger travel, not the scroll distance, is kept for the image
                        // header's refresh check in computeScroll.
                        pullOffset = offsetY;
                        int scrollY = getScrollY();
                        // The image header never stays open: it always returns to rest, and its
                        // refresh depends only on pullOffset.
                        if (headerType == 2) {
                            scrollState = 0;
                        } else if (scrollY < -headerHeight) {
                            // Past the header height, the header is held open, headerState becomes
                            // 2, and the header switches to refreshing text before the snap
                            // animation starts.
                            scrollState = -1;
                            headerState = 2;
                            ((PullCallback) header).onRefresh();
                        } else {
                            scrollState = 0;
                        }
                    } else if (offsetY < -100) {
                        // From -1 the increment gives 0, which closes the header; from 0 it gives
                        // 1, which is clamped back to 0.
                        scrollState++;
                        if (scrollState > 0) {
                            scrollState = 0;
                        }
                    }
                    animateToState(scrollState);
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
        // A request during a running animation is dropped, and that includes a collapseHeader
        // call.
        if (animating) {
            return;
        }
        int dest;
        if (state == -1) {
            dest = -headerHeight;
        } else if (state == 0) {
            dest = 0;
        } else {
            dest = 0;
        }
        int start = getScrollY();
        setChildrenDrawingCache(true);
        int distance = dest - start;
        // Duration scales at 300ms per headerHeight of travel, capped at 300ms, and anything under
        // 80ms becomes 100ms. Example with headerHeight 150px: 60px takes 120ms, while 20px
        // computes to 40ms and so takes 100ms.
        float duration = (float) Math.abs(distance) / headerHeight * 300f;
        // scrollState takes the new value before the scroll plays, so isHeaderShown already
        // reflects the target.
        scrollState = state;
        duration = Math.min(duration, 300f);
        if (duration < 80) {
            duration = 100;
        }
        animating = true;
        scroller.startScroll(0, start, 0, distance, (int) duration);
        invalidate();
    }

    /**
     * True while the header is held open or is animating toward it.
     */
    public final boolean isHeaderShown() {
        return scrollState == -1;
    }

    /**
     * Animates back to rest; when the run ends, computeScroll resets the header, and for headers
     * other than the image header the listener is not called.
     */
    public final void collapseHeader() {
        animateToState(0);
    }

    /*
     * 执行滚动动画，结束后回调刷新
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                // Each frame moves to the Scroller's current offset and requests another frame
                // until the run finishes.
                super.scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postInvalidate();
            }
        } else if (animating) {
            animating = false; // 动画结束了
            // Outside the open state, a header left showing release or refreshing text is reset
            // once through onLoadMore.
            if (scrollState != -1) {
                if (headerState != 0) {
                    headerState = 0;
                    ((PullCallback) header).onLoadMore();
                }
            }
            setChildrenDrawingCache(false);
            // The image header's refresh fires once per qualifying pull, because pullOffset is
            // cleared before the listener runs. Example with headerHeight 150px: a 200px release
            // fires it, while a 120px release does not.
            if (headerType == 2) {
                if (null != listener) {
                    if (pullOffset >= headerHeight) {
                        pullOffset = 0f;
                        listener.onRefresh();
                    }
                }
            } else {
                // Other headers call the listener only when the animation ends in the open state.
                if (null != listener && scrollState == -1) {
                    listener.onRefresh();
                }
            }
        }
    }

    /*
     * 设置刷新监听
     */
    public final void setOnRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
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
