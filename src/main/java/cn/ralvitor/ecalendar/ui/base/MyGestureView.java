package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

/**
 * Horizontal drag container: children sit side by side, and a rightward swipe that starts within
 * edgeThreshold of the left edge drags the content with the finger. On release, the content either
 * animates to -screenWidth (off to the right) or back to shadowWidth, its resting scroll position.
 */
public class MyGestureView extends LinearLayout
{
    float startX = 0.0F;
    float startY = 0.0F;
    float unusedOffset = 0.0F;
    ActionListener gestureListener = null;
    Handler messageHandler = new GestureHandler(this);
    private VisibilityListener scrollCallback = null;
    private Context context;
    private int screenWidth = 0;
    private int edgeThreshold = 0;
    private boolean isDragging = false;
    private boolean isAnimating = false;
    private int touchState = 0;
    private boolean gestureEnabled = true;
    private float downX;
    private float downY;
    private int touchSlop;
    private Scroller scroller;
    private boolean shadowVisible = true;
    private ImageView shadowView;
    private int shadowWidth = 0;

    public MyGestureView(Context paramContext)
    {
        super(paramContext);
        this.context = paramContext;
        init();
    }

    public MyGestureView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        init();
    }

    private void init()
    {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Twice the platform slop, so small jitters on a tap never start a drag.
        this.touchSlop = (2 * ViewConfiguration.get(this.context).getScaledTouchSlop());
        this.scroller = new Scroller(getContext());
    }

    public final void setGestureListener(ActionListener paramActionListener)
    {
        this.gestureListener = paramActionListener;
    }

    public final void setScrollCallback(VisibilityListener paramVisibilityListener)
    {
        this.scrollCallback = paramVisibilityListener;
    }

    /**
     * The shadow strip, when used, is always child 0 and the given view follows it. Scrolling by
     * shadowWidth parks the strip just left of the visible area.
     */
    public final void addSidebarView(View paramView, boolean paramBoolean)
    {
        this.shadowVisible = paramBoolean;
        if (paramBoolean)
        {
            this.shadowView = new ImageView(this.context);
            this.shadowWidth = CalendarUtils.dipToPx(this.context, 10.0F);
            this.shadowView.setLayoutParams(new ViewGroup.LayoutParams(this.shadowWidth, -1));
            this.shadowView.getMeasuredWidth();
            this.shadowView.setBackgroundResource(R.drawable.sidebar_shadow);
            addView(this.shadowView);
        }
        addView(paramView);
        if (paramBoolean)
            scrollTo(this.shadowWidth, 0);
    }

    /**
     * edgeThreshold = screenWidth / divisor; e.g. 1080 / 4 = 270 px. A divisor of 0 throws
     * ArithmeticException. Until this is called, the threshold is 0, and no touch inside the view
     * has an x below 0, so edge swipes never start.
     */
    public final void setEdgeThresholdDivisor(int paramInt)
    {
        this.edgeThreshold = (this.screenWidth / paramInt);
    }

    public final void setGestureEnabled(boolean paramBoolean)
    {
        this.gestureEnabled = paramBoolean;
    }

    /**
     * Each non-shadow child gets the parent's full width spec, so the children together are wider
     * than this view; onLayout then lines them up left to right.
     */
    @Override
    protected void onMeasure(int paramInt1, int paramInt2)
    {
        super.onMeasure(paramInt1, paramInt2);
        int i = View.MeasureSpec.getMode(paramInt1);
        int j = View.MeasureSpec.getMode(paramInt2);
        int k = getChildCount();
        for (int l = 0; l < k; l++)
        {
            // The shadow strip is measured at its own fixed width
            int i1 = getChildAt(l) == this.shadowView ? View.MeasureSpec.makeMeasureSpec(this.shadowWidth, i) : paramInt1;
            if (l < getChildCount())
                getChildAt(l).measure(i1, paramInt2);
        }
    }

    /**
     * Children are placed left to right from x = 0, ignoring the given bounds. GONE (8) children
     * are skipped and take no space.
     */
    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        int i = getChildCount();
        int j = 0;
        for (int k = 0; k < i; k++)
        {
            View localView = getChildAt(k);
            if (localView.getVisibility() != 8)
            {
                int m = localView.getMeasuredWidth();
                localView.layout(j, 0, j + m, localView.getMeasuredHeight());
                j += m;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
    {
        boolean flag = false;
        if (this.gestureEnabled)
        {
            int i = paramMotionEvent.getAction();
            float f1 = paramMotionEvent.getX();
            float f2 = paramMotionEvent.getY();
            switch (i)
            {
            case 0:
                this.downX = f1;
                this.downY = f2;
                if (this.scroller.isFinished())
                {
                    this.touchState = 0;
                    break;
                }
                // A touch that lands mid-animation is taken from the children; onTouchEvent then
                // swallows it until the animation ends.
                this.touchState = 1;
                break;
            case 1:
                this.touchState = 0;
                break;
            case 2:
                // Signed on purpose: only a rightward move can pass the slop test.
                int j = (int)(f1 - this.downX);
                int k = (int)Math.abs(f2 - this.downY);
                // Horizontal swipe starting near the left edge
                boolean bool = (this.downX < this.edgeThreshold) && (j > this.touchSlop) && (k < this.touchSlop);
                if (bool)
                {
                    this.touchState = 1;
                    this.startX = f1;
                    this.isDragging = true;
                    setChildrenDrawingCache(true);
                }
                break;
            default:
                break;
            }
            if (this.touchState != 0)
                flag = true;
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        if (!this.gestureEnabled)
            return false;
        // While animating, every event is consumed, so it neither moves the content nor reaches
        // children.
        if (this.isAnimating)
            return true;
        float f = paramMotionEvent.getX();
        switch (paramMotionEvent.getAction())
        {
        case 0:
            this.startX = f;
            this.startY = paramMotionEvent.getY();
            setChildrenDrawingCache(true);
            break;
        case 1:
            if (this.isDragging)
            {
                this.isDragging = false;
                // Release threshold is a quarter of the screen; e.g. 1080 px wide needs more than
                // 270 px of travel to the right, else the content snaps back.
                if (f - this.startX > this.screenWidth / 4)
                    smoothScrollTo(-this.screenWidth);
                else
                    smoothScrollTo(this.shadowWidth);
            }
            // Sent on every up, whether or not a drag took place.
            if (this.scrollCallback != null)
                this.scrollCallback.onVisibilityChanged(false);
            break;
        case 3:
            if (this.isDragging)
            {
                this.isDragging = false;
                smoothScrollTo(this.shadowWidth);
                if (this.scrollCallback != null)
                    this.scrollCallback.onVisibilityChanged(false);
            }
            break;
        case 2:
            if (!this.isDragging)
            {
                int j = (int)(f - this.startX);
                int k = (int)Math.abs(paramMotionEvent.getY() - this.startY);
                // Same start rule as onInterceptTouchEvent, but measured from the down position
                // seen here.
                boolean bool = (this.startX < this.edgeThreshold) && (j > this.touchSlop) && (k < this.touchSlop);
                if (bool)
                {
                    this.isDragging = true;
                    // Resetting the origin makes scrollX start at 0 on the first drag step, which
                    // brings the shadow strip into view.
                    this.startX = f;
                }
            }
            if (this.isDragging)
            {
                // Content follows the finger: a move d px right gives scrollX = -d. The cap at
                // shadowWidth stops a leftward drag at the resting position; e.g. shadowWidth 30
                // and 50 px left gives 30.
                int j = -(int)(f - this.startX + 0.0F);
                if (j > this.shadowWidth)
                    j = this.shadowWidth;
                if (this.scrollCallback != null)
                    this.scrollCallback.onVisibilityChanged(true);
                scrollTo(j, 0);
            }
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    public void scrollTo(int paramInt1, int paramInt2)
    {
        super.scrollTo(paramInt1, paramInt2);
    }

    @Override
    public void computeScroll()
    {
        if (!this.scroller.isFinished() && this.scroller.computeScrollOffset())
        {
            int i = getScrollX();
            int j = getScrollY();
            int k = this.scroller.getCurrX();
            int l = this.scroller.getCurrY();
            if ((i != k) || (j != l))
                scrollTo(k, l);
            // The animation keeps running only while currX lies strictly between the two end
            // positions.
            if ((k > -this.screenWidth) && (k < this.shadowWidth))
            {
                invalidate();
                return;
            }
        }
        finishScroll();
    }

    /**
     * Caching is turned on for the drag and the animation, and turned off again in finishScroll.
     */
    private void setChildrenDrawingCache(boolean paramBoolean)
    {
        int i = getChildCount();
        for (int j = 0; ; j++)
        {
            if (j >= i)
                return;
            View localView = getChildAt(j);
            if (localView.getVisibility() != 8)
                localView.setDrawingCacheEnabled(paramBoolean);
        }
    }

    private void finishScroll()
    {
        if (this.isAnimating)
        {
            setChildrenDrawingCache(false);
            // abortAnimation moves the scroller to its final position, so currX below is the
            // animation's target.
            this.scroller.abortAnimation();
            int i = getScrollX();
            int j = getScrollY();
            int k = this.scroller.getCurrX();
            int l = this.scroller.getCurrY();
            if ((i != k) || (j != l))
                scrollTo(k, l);
            // Scrolled off screen to the right: notify through the handler
            if (this.scroller.getCurrX() < 10 - this.screenWidth)
            {
                Message localMessage = new Message();
                localMessage.what = 100;
                localMessage.arg1 = 1;
                this.messageHandler.sendMessage(localMessage);
            }
        }
        this.isAnimating = false;
    }

    /**
     * Duration is max(|distance|, 600) ms; e.g. 1080 px takes 1080 ms, and 200 px takes 600 ms.
     * The y scroll always returns to 0.
     */
    private void smoothScrollTo(int paramInt)
    {
        if (getChildCount() == 0)
        {
            setChildrenDrawingCache(false);
            return;
        }
        int i = getScrollX();
        int j = getScrollY();
        int k = paramInt - i;
        int l = 0 - j;
        if ((k == 0) && (l == 0))
        {
            finishScroll();
            // No new animation was started here; the content already rests at the target.
            if (paramInt < 10 - this.screenWidth)
            {
                Message localMessage = new Message();
                localMessage.what = 100;
                localMessage.arg1 = 1;
                this.messageHandler.sendMessage(localMessage);
            }
            return;
        }
        setChildrenDrawingCache(true);
        this.isAnimating = true;
        int i1 = Math.max(Math.abs(k), 600);
        this.scroller.startScroll(i, j, k, l, i1);
        invalidate();
    }
}
