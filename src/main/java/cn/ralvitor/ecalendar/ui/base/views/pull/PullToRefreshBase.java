/*
 * A vertical LinearLayout that wraps a scrollable content view with a hidden header above and/or a
 * hidden footer below. A drag at the content's top or bottom becomes a pull-to-refresh gesture.
 * The constructor builds the content through subclass hooks, adds the views the mode attribute
 * asks for, and hides them with negative padding. onInterceptTouchEvent claims a vertical drag
 * past the touch slop at a ready edge by setting islong. onTouchEvent then scrolls the layout by
 * half the drag, switches state against headerHeight, and on release either starts refreshing or
 * scrolls back.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import im.ecloud.ecalendar.pro.R;
import im.ecloud.ecalendar.pro.StyleableIds;

public abstract class PullToRefreshBase<T extends View>
        extends LinearLayout
{
    /**
     * Content view from createContentView; package-visible so subclasses can reach it.
     */
    T    refreshableView;
    private PullStateMarker refreshListener;
    
    private static final int    MODE_PULL_DOWN_TO_REFRESH = 1;
    private static final int    MODE_PULL_UP_TO_REFRESH   = 2;
    private static final int    MODE_BOTH                 = 3;
    /**
     * True once a drag has been claimed as a pull; cleared on up or cancel and on a fresh down at
     * a ready edge.
     */
    private boolean             islong                    = false;
    
    boolean                 isSmoothScrolling         = false;
    // 0: idle, 1: release to refresh, 2: refreshing
    private int                 state                     = 0;
    /**
     * Direction of the pull in progress, 1 for down and 2 for up; in both-directions mode it stays
     * 0 until the first claimed drag sets it.
     */
    private int                 currentMode;
    /**
     * Read from styled attribute index 3: 1 pull down, 2 pull up, 3 both.
     */
    private int                 mode                      = MODE_PULL_DOWN_TO_REFRESH;
    /**
     * While refreshing, touches are swallowed only when this is true.
     */
    private boolean             pullEnabled               = true;
    /**
     * When false, both touch methods return false at once.
     */
    private boolean         enabled                   = true;
    /**
     * Created in the constructor, so it posts to that thread's looper; smooth scrolls run there.
     */
    private final Handler       handler                   = new Handler();
    private SmoothScrollRunnable smoothScrollRunnable;
    
    private int                        touchSlop;
    /**
     * Gesture start, recorded on a down at a ready edge; lastMotionY is the reference for the slop
     * check and for scrolling.
     */
    private float                      initialMotionX;
    private float                      initialMotionY, lastMotionY;
    
    /**
     * Header and footer are null when the mode leaves them out.
     */
    PullToRefreshHeaderView     headerLayout;
    PullToRefreshHeaderView     footerLayout;
    /**
     * Measured height of the header, or of the footer when one is built, since that value is
     * written last; it is both the hidden size and the pull threshold.
     */
    private int                        headerHeight;
    
    public PullToRefreshBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.getTouchSlop();
        
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.pullToRefresh);
        // Attribute indices: 3 mode, 2 label color, 1 layout background, 0 content background.
        if (a.hasValue(3))
        {
            mode = a.getInteger(3, MODE_PULL_DOWN_TO_REFRESH);
        }
        
        // The subclass hooks run here, inside this constructor, before any subclass constructor
        // body or field initializer.
        refreshableView = createContentView(context, attrs);
        addContentView(context, refreshableView);
        
        String pullLabel = context.getString(
                R.string.pullto_refresh);
        String pullUpLabel = context.getString(
                R.string.pull_to_refresh_pull_label_up);
        String refreshingLabel = context.getString(R.string.refreshing);
        String secReleaseLabel = context.getString(R.string.pull_to_refresh_release_up);
        String secPullLabel = context.getString(R.string.pull_to_refresh_release_up);
        
        // The header goes at index 0, above the content, and is measured at once because the
        // padding below needs its height before layout.
        if (mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH
                || mode == MODE_BOTH)
        {
            headerLayout = new PullToRefreshHeaderView(context,
                    secReleaseLabel, pullLabel, refreshingLabel);
            addView(headerLayout, 0,
                    new LinearLayout.LayoutParams(-1, -2));
            measureView(headerLayout);
            headerHeight = headerLayout.getMeasuredHeight();
        }
        
        // The footer is appended after the content.
        if (mode == MODE_PULL_UP_TO_REFRESH || mode == MODE_BOTH)
        {
            footerLayout = new PullToRefreshHeaderView(context,
                    secPullLabel, pullUpLabel, refreshingLabel);
            addView(footerLayout,
                    new LinearLayout.LayoutParams(-1, -2));
            measureView(footerLayout);
            headerHeight = footerLayout.getMeasuredHeight();
        }
        
        if (a.hasValue(2))
        {
            int color = a.getColor(2, Color.BLACK);
            if (null != headerLayout)
            {
                headerLayout.setLabelTextColor(color);
            }
            if (null != footerLayout)
            {
                footerLayout.setLabelTextColor(color);
            }
        }
        if (a.hasValue(1))
        {
            int background = a.getResourceId(1, -1);
            setBackgroundResource(background);
        }
        
        if (a.hasValue(0))
        {
            int refresh_view_background = a.getResourceId(0, -1);
            refreshableView.setBackgroundResource(refresh_view_background);
        }
        
        // Recycled after the last attribute read.
        a.recycle();
        // Negative padding pushes the header or footer out of sight: a 60px header gives top
        // padding -60, and a scroll of -60 brings it fully into view.
        switch (mode)
        {
            case 2:
                setPadding(0, 0, 0, -headerHeight);
                break;
            case 3:
                setPadding(0, -headerHeight, 0, -headerHeight);
                break;
            default:
                setPadding(0, -headerHeight, 0, 0);
        }
        if (mode != 3)
        {
            currentMode = mode;
        }
    }
    
    private boolean isRefreshing()
    {
        return state == 2 || state == 3;
    }
    
    /**
     * Called when a smooth scroll has settled: the pull is over, so the state goes back to idle.
     */
    final void onPullEvent()
    {
        state = 0;
    }
    
    public final void enablePull()
    {
        pullEnabled = true;
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        if (!enabled)
        {
            return false;
        }
        else
        {
            // During a refresh every event is consumed, so the content cannot be dragged.
            if (isRefreshing() && pullEnabled)
            {
                return true;
            }
            else
            {
                // A down marked with edge flags is passed up unhandled.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && event.getEdgeFlags() != 0)
                {
                    return false;
                }
                else
                {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            // Release ends a claimed pull unless a refresh is already running.
                            if (islong && state != 2)
                            {
                                islong = false;
                                // Past the threshold (state 1) with a non-null refreshListener,
                                // refreshing starts and the scroll settles with the view fully
                                // shown: -headerHeight for a pull-down, +headerHeight for a
                                // pull-up. Otherwise it scrolls back to 0.
                                if (state == 1 && null != refreshListener)
                                {
                                    state = 2;
                                    if (null != headerLayout) {
                                        headerLayout.onRefresh();
                                    }
                                    if( null != footerLayout){
                                        footerLayout.onRefresh();
                                    }
                                    smoothScrollTo(currentMode == MODE_PULL_DOWN_TO_REFRESH ? -headerHeight : headerHeight);
                                }
                                else
                                {
                                    smoothScrollTo(0);
                                }
                                
                                return true;
                            }
                            break;
                        // Reached when no child took the down; records the start of a possible
                        // pull.
                        case MotionEvent.ACTION_DOWN:
                            if (isReadyToPull())
                            {
                                lastMotionY = initialMotionY = event.getY();
                                return true;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Moves act only once a pull has been claimed.
                            if (islong)
                            {
                                lastMotionY = event.getY();
                                getScrollY();
                                
                                if (state != 2)
                                {
                                    int scrollValue;
                                    // Scrolls by half the drag, clamped to the pull's direction: a
                                    // pull-down from y 100 to 260 gives min(-160, 0) / 2 = -80,
                                    // and dragging back above the start gives 0.
                                    switch (currentMode)
                                    {
                                        case 2:
                                            scrollValue = Math.round(Math.max(initialMotionY - lastMotionY, 0f) / 2f);
                                            break;
                                        default:
                                            scrollValue = Math.round(Math.min(initialMotionY - lastMotionY, 0f) / 2f);

                                    }
                                    
                                    scrollTo(0, scrollValue);
                                    if (scrollValue != 0)
                                    {
                                        // Threshold crossing works both ways: with headerHeight
                                        // 60, reaching -80 moves idle to release-to-refresh and
                                        // calls onFinish on the active view; coming back to -50
                                        // returns to idle and calls onStart.
                                        if (state == 0 && headerHeight < Math.abs(scrollValue))
                                        {
                                            state = 1;
                                            switch (currentMode)
                                            {
                                                case MODE_PULL_UP_TO_REFRESH:
                                                    footerLayout.onFinish();
                                                    break;
                                                case MODE_PULL_DOWN_TO_REFRESH:
                                                    headerLayout.onFinish();
                                            }
                                        }
                                        else if (state == 1 && headerHeight >= Math.abs(scrollValue))
                                        {
                                            state = 0;
                                            switch (currentMode)
                                            {
                                                case MODE_PULL_UP_TO_REFRESH:
                                                    footerLayout.onStart();
                                                    break;
                                                case MODE_PULL_DOWN_TO_REFRESH:
                                                    headerLayout.onStart();
                                            }
                                        }
                                    }
                                    
                                }
                                return true;
                            }
                            break;
                    }
                }
            }
        }
        return false;
    }
    
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (!enabled)
        {
            return false;
        }
        else
        {
            // During a refresh the layout takes every event from its children.
            if (isRefreshing() && pullEnabled)
            {
                return true;
            }
            else
            {
                boolean intecept = false;
                int action = event.getAction();
                // Up and cancel end any claim and let the event reach the children.
                if (!(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP))
                {
                    // Once claimed, every later event in the gesture is intercepted and goes to
                    // onTouchEvent.
                    if ((action != MotionEvent.ACTION_DOWN && islong))
                    {
                        return true;
                    }
                    switch (action)
                    {
                        case MotionEvent.ACTION_MOVE:
                            if (isReadyToPull())
                            {
                                float y = event.getY();
                                float dy = y - lastMotionY;
                                float yDiff = Math.abs(dy);
                                float xDiff = Math.abs(event.getX() - initialMotionX);
                                // Only a mainly vertical move longer than the touch slop, measured
                                // from lastMotionY, is claimed. initialMotionY stays at the down
                                // point, so onTouchEvent's first scroll already includes the slop:
                                // with slop 8, a down at 100 and a claim at 110 scroll to -5.
                                if (yDiff > (float) touchSlop && yDiff > xDiff)
                                {
                                    // A downward drag at the top starts a pull-down and an upward
                                    // drag at the bottom a pull-up; in both-directions mode the
                                    // match sets currentMode.
                                    if ((mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH)
                                            && dy >= 0.0001F && isReadyForPullStart())
                                    {
                                        lastMotionY = y;
                                        islong = true;
                                        if (mode == MODE_BOTH)
                                        {
                                            currentMode = MODE_PULL_DOWN_TO_REFRESH;
                                        }
                                    }
                                    else if ((mode == MODE_PULL_UP_TO_REFRESH || mode == MODE_BOTH)
                                            && dy <= 0.0001F && isReadyForPullEnd())
                                    {
                                        lastMotionY = y;
                                        islong = true;
                                        if (mode == MODE_BOTH)
                                        {
                                            currentMode = MODE_PULL_UP_TO_REFRESH;
                                        }
                                    }
                                    
                                }
                                
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            // Records the gesture start and clears any earlier claim, but only
                            // when an edge is ready; otherwise the old values stay.
                            if (isReadyToPull())
                            {
                                lastMotionY = initialMotionY = event.getY();
                                initialMotionX = event.getX();
                                islong = false;
                            }
                            break;
                    }
                    
                    // Children keep receiving events until islong turns true.
                    intecept = islong;
                }
                else
                {
                    islong = false;
                }
                
                return intecept;
            }
        }
    }
    
    protected void addContentView(Context context, T view)
    {
        // Default placement fills the remaining height; PullToRefreshAdapterViewBase replaces it
        // with a frame.
        addView(view, new LinearLayout.LayoutParams(
                -1, 0, 1.0F));
    }
    
    private void smoothScrollTo(int newScrollValue)
    {
        // A running animation is stopped first so two runnables do not fight over the scroll
        // position, and none starts when the view is already at the target.
        if (null != smoothScrollRunnable)
        {
            smoothScrollRunnable.stop();
        }
        
        if (getScrollY() != newScrollValue)
        {
            smoothScrollRunnable = new SmoothScrollRunnable(this, handler, getScrollY(),
                    newScrollValue);
            handler.post(smoothScrollRunnable);
        }
    }
    
    private static void measureView(View child)
    {
        // Measures a child before layout: the height spec is exact for a fixed positive height and
        // unconstrained otherwise, so the header reports its natural height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
        {
            p = new ViewGroup.LayoutParams(-1, -2);
        }
        
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0)
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        }
        else
        {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        
        child.measure(childWidthSpec, childHeightSpec);
    }
    
    private boolean isReadyToPull()
    {
        boolean readyToPull = false;
        // Mode 3 is ready at either end, and the other modes check only their own edge; an unknown
        // mode is never ready.
        switch (mode)
        {
            case 1:
                readyToPull = isReadyForPullStart();
                break;
            case 2:
                readyToPull = isReadyForPullEnd();
                break;
            case 3:
                readyToPull = isReadyForPullEnd() || isReadyForPullStart();
        }
        return readyToPull;
    }
    
    protected abstract T createContentView(Context context, AttributeSet paramAttributeSet);
    
    protected abstract boolean isReadyForPullStart();
    
    protected abstract boolean isReadyForPullEnd();
    
    @Override
    public void setLongClickable(boolean longClickable)
    {
        // The long-click setting goes to the content view, not to this layout.
        refreshableView.setLongClickable(longClickable);
    }
    
}
