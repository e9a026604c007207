/*
 * Hosts a view, optionally with a narrow shadow strip on its left, that the user can drag to the
 * right with a horizontal swipe starting near the left edge. onInterceptTouchEvent and
 * onTouchEvent share the down position, touchState and isDragging to decide when a drag begins,
 * and during the drag the content follows the finger through scrollTo. On release smoothScrollTo
 * starts the Scroller, computeScroll advances it each frame, and finishScroll ends it, posting
 * message 100 to messageHandler once the content has left the screen. setEdgeThresholdDivisor must
 * be called first, because while the edge threshold is 0 no touch at x 0 or more can start a drag.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

public class MyGestureView extends LinearLayout
{
    /**
     * Finger x where the current drag was recognised; it is reset at that moment, so the content
     * moves only by the distance travelled after the drag test passed.
     */
    float startX = 0.0F;
    float startY = 0.0F;
    float unusedOffset = 0.0F;
    ActionListener gestureListener = null;
    /**
     * Receives message 100 with arg1 1 when the content settles within 10 px of fully off screen.
     */
    Handler messageHandler = new GestureHandler(this);
    private VisibilityListener scrollCallback = null;
    private Context context;
    /**
     * Screen width in pixels, read once in init; the off-screen scroll target and the
     * quarter-width release rule both derive from it.
     */
    private int screenWidth = 0;
    /**
     * A drag can start only from a down left of this x; it stays 0 until setEdgeThresholdDivisor
     * sets it.
     */
    private int edgeThreshold = 0;
    /**
     * True from the move that passes the drag test until the next up or cancel.
     */
    private boolean isDragging = false;
    /**
     * True while a smoothScrollTo animation runs; onTouchEvent swallows events meanwhile and
     * finishScroll clears it.
     */
    private boolean isAnimating = false;
    /**
     * 0 lets touches pass to children; any other value makes onInterceptTouchEvent claim the
     * gesture.
     */
    private int touchState = 0;
    private boolean gestureEnabled = true;
    private float downX;
    private float downY;
    /**
     * Twice the platform's scaled touch slop, set in init.
     */
    private int touchSlop;
    private Scroller scroller;
    private boolean shadowVisible = true;
    private ImageView shadowView;
    /**
     * Width of the shadow strip, and also the scrollX at which the main view sits flush with the
     * left edge.
     */
    private int shadowWidth = 0;

    public MyGestureView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public MyGestureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init()
    {
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.touchSlop = (2 * ViewConfiguration.get(this.context).getScaledTouchSlop());
        this.scroller = new Scroller(getContext());
    }

    public final void setGestureListener(ActionListener listener)
    {
        this.gestureListener = listener;
    }

    public final void setScrollCallback(VisibilityListener callback)
    {
        this.scrollCallback = callback;
    }

    /**
     * Adds the shadow strip first so it lies left of the view, then scrolls by its width to hide
     * it; e.g. if 10 dp converts to 30 px, the rest scrollX is 30. Each call adds new children.
     */
    public final void addSidebarView(View view, boolean withShadow)
    {
        this.shadowVisible = withShadow;
        if (withShadow)
        {
            this.shadowView = new ImageView(this.context);
            this.shadowWidth = CalendarUtils.dipToPx(this.context, 10.0F);
            this.shadowView.setLayoutParams(new ViewGroup.LayoutParams(this.shadowWidth, -1));
            this.shadowView.getMeasuredWidth();
            this.shadowView.setBackgroundResource(R.drawable.sidebar_shadow);
            addView(this.shadowView);
        }
        addView(view);
        if (withShadow)
            scrollTo(this.shadowWidth, 0);
    }

    public final void setEdgeThresholdDivisor(int divisor)
    {
        // A divisor of 0 throws ArithmeticException; e.g. a 1080 px screen and divisor 3 let drags
        // start only in the left 360 px.
        this.edgeThreshold = (this.screenWidth / divisor);
    }

    public final void setGestureEnabled(boolean enabled)
    {
        this.gestureEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Each child except the shadow gets the parent's full width spec, so the content is wider
        // than the parent by shadowWidth and the shadow can sit off screen to the left.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++)
        {
            // The shadow strip is measured at its own fixed width
            int childWidthSpec = getChildAt(index) == this.shadowView ? View.MeasureSpec.makeMeasureSpec(this.shadowWidth, widthMode) : widthMeasureSpec;
            if (index < getChildCount())
                getChildAt(index).measure(childWidthSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Places visible children side by side from x 0, each at its measured size, in place of
        // the LinearLayout layout; GONE children (8) take no space.
        int childCount = getChildCount();
        int childLeft = 0;
        for (int index = 0; index < childCount; index++)
        {
            View child = getChildAt(index);
            if (child.getVisibility() != 8)
            {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean flag = false;
        if (this.gestureEnabled)
        {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            switch (action)
            {
            // A down while the Scroller is still running sets touchState 1, so this view takes the
            // whole gesture and children get nothing while the content is moving.
            case 0:
                this.downX = x;
                this.downY = y;
                if (this.scroller.isFinished())
                {
                    this.touchState = 0;
                    break;
                }
                this.touchState = 1;
                break;
            case 1:
                this.touchState = 0;
                break;
            case 2:
                // dx is signed, so only a rightward move counts; e.g. with touchSlop 16 and
                // edgeThreshold above 20, a down at x 20 followed by a move to x 40 with under 16
                // px of vertical drift starts the drag.
                int dx = (int)(x - this.downX);
                int dy = (int)Math.abs(y - this.downY);
                // Horizontal swipe starting near the left edge
                boolean startsDrag = (this.downX < this.edgeThreshold) && (dx > this.touchSlop) && (dy < this.touchSlop);
                if (startsDrag)
                {
                    this.touchState = 1;
                    this.startX = x;
                    this.isDragging = true;
                    setChildrenDrawingCache(true);
                }
                break;
            default:
                break;
            }
            // Returning true routes this and later events to onTouchEvent, and the child that held
            // the gesture receives a cancel.
            if (this.touchState != 0)
                flag = true;
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!this.gestureEnabled)
            return false;
        // Events during the settle animation are consumed but ignored.
        if (this.isAnimating)
            return true;
        float x = event.getX();
        switch (event.getAction())
        {
        // A down that reaches here was not taken by a child, so the drag origin is recorded here
        // as well.
        case 0:
            this.startX = x;
            this.startY = event.getY();
            setChildrenDrawingCache(true);
            break;
        case 1:
            if (this.isDragging)
            {
                this.isDragging = false;
                // E.g. on a 1080 px screen, a release more than 270 px right of startX finishes
                // off screen at scrollX -1080; anything less returns to the rest position
                // shadowWidth.
                if (x - this.startX > this.screenWidth / 4)
                    smoothScrollTo(-this.screenWidth);
                else
                    smoothScrollTo(this.shadowWidth);
            }
            // The callback hears false on each up that reaches this switch, whether or not a drag
            // was running.
            if (this.scrollCallback != null)
                this.scrollCallback.onVisibilityChanged(false);
            break;
        // A cancel settles back to rest and never off screen.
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
            // Same drag test as in onInterceptTouchEvent, for gestures that no child consumed.
            if (!this.isDragging)
            {
                int dx = (int)(x - this.startX);
                int dy = (int)Math.abs(event.getY() - this.startY);
                boolean startsDrag = (this.startX < this.edgeThreshold) && (dx > this.touchSlop) && (dy < this.touchSlop);
                if (startsDrag)
                {
                    this.isDragging = true;
                    this.startX = x;
                }
            }
            if (this.isDragging)
            {
                // scrollX is the negated finger distance, e.g. 100 px to the right gives -100 and
                // moves the content right; the clamp stops it left of the rest position, and there
                // is no limit to the right.
                int newScrollX = -(int)(x - this.startX + 0.0F);
                if (newScrollX > this.shadowWidth)
                    newScrollX = this.shadowWidth;
                // The callback hears true on every move frame of a drag.
                if (this.scrollCallback != null)
                    this.scrollCallback.onVisibilityChanged(true);
                scrollTo(newScrollX, 0);
            }
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y)
    {
        super.scrollTo(x, y);
    }

    @Override
    public void computeScroll()
    {
        // The animation continues while x lies strictly between -screenWidth and shadowWidth;
        // reaching either end, or the Scroller finishing, goes to finishScroll.
        if (!this.scroller.isFinished() && this.scroller.computeScrollOffset())
        {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = this.scroller.getCurrX();
            int y = this.scroller.getCurrY();
            if ((oldX != x) || (oldY != y))
                scrollTo(x, y);
            if ((x > -this.screenWidth) && (x < this.shadowWidth))
            {
                invalidate();
                return;
            }
        }
        finishScroll();
    }

    private void setChildrenDrawingCache(boolean enabled)
    {
        int childCount = getChildCount();
        for (int index = 0; ; index++)
        {
            if (index >= childCount)
                return;
            View child = getChildAt(index);
            if (child.getVisibility() != 8)
                child.setDrawingCacheEnabled(enabled);
        }
    }

    private void finishScroll()
    {
        // Unless an animation was running, this only clears the flag.
        if (this.isAnimating)
        {
            setChildrenDrawingCache(false);
            // Aborting jumps the Scroller to its final position, which is then applied so the view
            // ends exactly on the target.
            this.scroller.abortAnimation();
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = this.scroller.getCurrX();
            int y = this.scroller.getCurrY();
            if ((oldX != x) || (oldY != y))
                scrollTo(x, y);
            // Scrolled off screen to the right: notify through the handler
            if (this.scroller.getCurrX() < 10 - this.screenWidth)
            {
                // The 10 px tolerance means that on a 1080 px screen currX must be below -1070.
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                this.messageHandler.sendMessage(message);
            }
        }
        this.isAnimating = false;
    }

    private void smoothScrollTo(int targetX)
    {
        // With no children there is nothing to move, so only the drawing cache is turned off.
        if (getChildCount() == 0)
        {
            setChildrenDrawingCache(false);
            return;
        }
        int oldX = getScrollX();
        int oldY = getScrollY();
        int dx = targetX - oldX;
        // The vertical scroll is brought back to 0 by every animation.
        int dy = 0 - oldY;
        if ((dx == 0) && (dy == 0))
        {
            finishScroll();
            // No new animation was started here; the content already rests at the target.
            if (targetX < 10 - this.screenWidth)
            {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                this.messageHandler.sendMessage(message);
            }
            return;
        }
        setChildrenDrawingCache(true);
        this.isAnimating = true;
        // Duration in ms equals the distance in px with a 600 ms floor: 1080 px takes 1080 ms, and
        // 200 px takes 600 ms.
        int duration = Math.max(Math.abs(dx), 600);
        this.scroller.startScroll(oldX, oldY, dx, dy, duration);
        invalidate();
    }
}
