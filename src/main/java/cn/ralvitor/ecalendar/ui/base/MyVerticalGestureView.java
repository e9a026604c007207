/*
 * Stacks its children top to bottom and lets a downward drag that starts above edgeThreshold pull
 * the content down by scrolling it to negative y. onInterceptTouchEvent and onTouchEvent share the
 * down position, touchState and isDragging. On release smoothScrollTo animates either off screen
 * to -screenHeight or back to 0, computeScroll advances the Scroller, and finishScroll posts
 * message 100 once the content is off screen. The PercentListener hears scrollY / screenHeight
 * during drags and animations, and animateSlideIn plays the motion back onto the screen.
 * updateEdgeThreshold must be called first, or the threshold stays 0.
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
import android.widget.Scroller;

import cn.ralvitor.ecalendar.common.MLog;

public class MyVerticalGestureView extends ViewGroup
{
    /**
     * Finger y where the current drag was recognised; scroll offsets are measured from it.
     */
    float startX = 0.0F;
    float startY = 0.0F;
    float unusedOffset = 0.0F;
    FinishListener gestureListener = null;
    private Context context;
    private int screenHeight = 0;
    /**
     * A drag must start above this y; it is 0 until updateEdgeThreshold runs.
     */
    private int edgeThreshold = 0;
    private boolean isDragging = false;
    /**
     * True while a smoothScrollTo animation runs; onTouchEvent then consumes events without
     * acting. animateSlideIn leaves it false.
     */
    private boolean isAnimating = false;
    private int touchState = 0;
    private boolean gestureEnabled = true;
    /**
     * Receives message 100 with arg1 1 when the content settles within 10 px of fully off screen.
     */
    Handler messageHandler = new VerticalGestureHandler(this);
    private float downX;
    private float downY;
    /**
     * Twice the platform's scaled touch slop, set in init.
     */
    private int touchSlop;
    private Scroller scroller;
    private PercentListener scrollCallback = null;

    public MyVerticalGestureView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public MyVerticalGestureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init()
    {
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        touchSlop = 2 * ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(getContext());
    }

    public final void setGestureListener(FinishListener listener)
    {
        gestureListener = listener;
    }

    public final void setScrollCallback(PercentListener callback)
    {
        scrollCallback = callback;
    }

    public final void updateEdgeThreshold()
    {
        // Dividing by 1 makes the threshold the whole screen height, so a drag may start from any
        // on-screen point.
        edgeThreshold = screenHeight / 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Every child is measured with the parent's own width and height specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        android.view.View.MeasureSpec.getMode(widthMeasureSpec);
        android.view.View.MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++)
            if (index < getChildCount())
                getChildAt(index).measure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Places visible children one below another from y 0 at their measured sizes; GONE
        // children (8) take no space.
        int childCount = getChildCount();
        int childTop = 0;
        for (int index = 0; index < childCount; index++)
        {
            View child = getChildAt(index);
            if (child.getVisibility() != 8)
            {
                int childHeight = child.getMeasuredHeight();
                child.layout(0, childTop, child.getMeasuredWidth(), childTop + childHeight);
                childTop += childHeight;
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean flag = false;
        if (gestureEnabled)
        {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            switch (action)
            {
            case 1: // '\001'
                touchState = 0;
                break;

            default:
                break;

            case 0: // '\0'
                downX = x;
                downY = y;
                // A down while the Scroller is running, including during animateSlideIn, claims
                // the gesture for this view.
                if (scroller.isFinished())
                {
                    touchState = 0;
                } else
                {
                    touchState = 1;
                }
                break;

            case 2: // '\002'
                // Here the downward distance is the one that must exceed the slop, and the
                // horizontal distance must stay below it.
                int dx = (int)Math.abs(x - downX);
                int dy = (int)(y - downY);
                boolean start = (downY < (float)edgeThreshold) && (dy > touchSlop) && (dx < touchSlop);
                if (start)
                {
                    touchState = 1;
                    startY = y;
                    isDragging = true;
                    setChildrenDrawingCache(true);
                }
                break;
            }
            // Returning true routes this and later events to onTouchEvent, and the child that held
            // the gesture receives a cancel.
            if (touchState != 0)
            {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean flag = true;
        if (gestureEnabled)
        {
            if (isAnimating)
            {
                // Events during the settle animation are consumed but ignored.
                return flag;
            } else
            {
                int action = event.getAction();
                float y = event.getY();
                switch (action)
                {
                default:
                    break;

                case 0: // '\0'
                    // A down that no child took is recorded here as the drag origin.
                    startX = event.getX();
                    startY = y;
                    setChildrenDrawingCache(true);
                    break;

                case 3: // '\003'
                case 1: // '\001'
                    if (isDragging)
                    {
                        isDragging = false;
                        // E.g. with 1920 px height, the release must be more than 480 px below
                        // startY to finish off screen. A cancel always settles back.
                        if (action == 1 && y - startY > (float)(screenHeight / 4))
                        {
                            smoothScrollTo(-screenHeight);
                        } else
                        {
                            smoothScrollTo(0);
                        }
                    }
                    break;

                case 2: // '\002'
                    if (!isDragging)
                    {
                        // Unlike onInterceptTouchEvent, an upward move past the slop also starts a
                        // drag here, but the clamp below keeps an upward drag from moving the
                        // content.
                        int yDiff = (int)(y - startY);
                        int xDiff = (int)Math.abs(event.getX() - startX);
                        boolean start = (startY < (float)edgeThreshold) && Math.abs(yDiff) > touchSlop && xDiff < touchSlop;
                        if (start)
                        {
                            isDragging = true;
                            startY = y;
                        }
                        MLog.d((new StringBuilder("yDiff")).append(yDiff).append("now_y").append(y).append("down_y").append(startY).toString());
                    }
                    if (isDragging)
                    {
                        // E.g. a finger 300 px below startY gives scrollY -300 and moves the
                        // content down; positive values are clamped to 0, so the content cannot
                        // rise above its rest position.
                        int newScrollY = -(int)(y - startY + 0.0F);
                        MLog.d((new StringBuilder("Move toy")).append(newScrollY).toString());
                        if (newScrollY > 0)
                        {
                            newScrollY = 0;
                        }
                        if (scrollCallback != null)
                        {
                            // The fraction is 0 or negative, e.g. -300 / 1920 is about -0.156.
                            scrollCallback.onPercentChange((float)newScrollY / (float)screenHeight);
                        }
                        scrollTo(0, newScrollY);
                    }
                    break;
                }
                return flag;
            }
        } else
        {
            return false;
        }
    }

    @Override
    public void scrollTo(int x, int y)
    {
        super.scrollTo(x, y);
    }

    /**
     * Animates scrollY from -screenHeight to 0 over 600 ms, bringing the content up from below the
     * screen into place; because isAnimating stays false, finishScroll sends no message afterwards
     * and touches are not blocked.
     */
    public final void animateSlideIn()
    {
        scroller.startScroll(0, -screenHeight, 0, screenHeight, 600);
        invalidate();
    }

    @Override
    public void computeScroll()
    {
        // Runs until the Scroller reports finished, with no range check; each frame that changes
        // position also reports y / screenHeight to the callback.
        if (scroller.isFinished() || !scroller.computeScrollOffset())
        {
            finishScroll();
        } else
        {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            boolean beforeEnd;
            if (x > -screenHeight)
            {
                beforeEnd = true;
            } else
            {
                beforeEnd = false;
            }
            MLog.d((new StringBuilder("x:")).append(x).append("y:").append(y).append("(x>-screenHeight").append(beforeEnd).toString());
            if (oldX != x || oldY != y)
            {
                scrollTo(x, y);
                if (scrollCallback != null)
                {
                    scrollCallback.onPercentChange((float)y / (float)screenHeight);
                }
            }
            if (!scroller.isFinished())
            {
                invalidate();
                return;
            } else
            {
                finishScroll();
                return;
            }
        }
    }

    private void setChildrenDrawingCache(boolean enabled)
    {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++)
        {
            View child = getChildAt(index);
            if (child.getVisibility() != 8)
            {
                child.setDrawingCacheEnabled(enabled);
            }
        }

    }

    private void finishScroll()
    {
        // Unless an animation was running, this only clears the flag.
        if (isAnimating)
        {
            setChildrenDrawingCache(false);
            // Aborting jumps the Scroller to its final position, which is then applied so the view
            // ends exactly on the target.
            scroller.abortAnimation();
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            if (oldX != x || oldY != y)
            {
                scrollTo(x, y);
            }
            MLog.d((new StringBuilder("mScrolling")).append(isAnimating).append("y").append(y).toString());
            // Scrolled off screen: notify through the handler
            if (scroller.getCurrY() < 10 - screenHeight)
            {
                // The 10 px tolerance means that with a 1920 px height, currY must be below -1910.
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                messageHandler.sendMessage(message);
            }
        }
        isAnimating = false;
    }

    private void smoothScrollTo(int targetY)
    {
        // With no children there is nothing to move, so only the drawing cache is turned off.
        if (getChildCount() == 0)
        {
            setChildrenDrawingCache(false);
            return;
        }
        int oldX = getScrollX();
        int oldY = getScrollY();
        // The horizontal scroll is brought back to 0 by every animation.
        int dx = 0 - oldX;
        int dy = targetY - oldY;
        if (dx == 0 && dy == 0)
        {
            finishScroll();
            // No new animation was started here; the content already rests at the target.
            if (oldY < 10 - screenHeight)
            {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                messageHandler.sendMessage(message);
            }
            return;
        } else
        {
            setChildrenDrawingCache(true);
            isAnimating = true;
            // Duration in ms equals the distance in px with a 600 ms floor: 1920 px takes 1920 ms,
            // and 300 px takes 600 ms.
            int duration = Math.max(Math.abs(dy), 600);
            scroller.startScroll(oldX, oldY, dx, dy, duration);
            invalidate();
            return;
        }
    }
}
