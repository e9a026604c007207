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
import android.widget.Scroller;

import cn.ralvitor.ecalendar.common.MLog;

/**
 * Vertical drag container: children are stacked top to bottom. Dragging pulls the content down
 * (negative scrollY). On release, it animates to -screenHeight or back to 0.
 */
public class MyVerticalGestureView extends ViewGroup
{
    float startX = 0.0F;
    float startY = 0.0F;
    float unusedOffset = 0.0F;
    FinishListener gestureListener = null;
    private Context context;
    private int screenHeight = 0;
    private int edgeThreshold = 0;
    private boolean isDragging = false;
    private boolean isAnimating = false;
    private int touchState = 0;
    private boolean gestureEnabled = true;
    Handler messageHandler = new VerticalGestureHandler(this);
    private float downX;
    private float downY;
    private int touchSlop;
    private Scroller scroller;
    private PercentListener scrollCallback = null;

    public MyVerticalGestureView(Context context1)
    {
        super(context1);
        this.context = context1;
        init();
    }

    public MyVerticalGestureView(Context context1, AttributeSet attributeset)
    {
        super(context1, attributeset);
        this.context = context1;
        init();
    }

    private void init()
    {
        new DisplayMetrics();
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        touchSlop = 2 * ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(getContext());
    }

    public final void setGestureListener(FinishListener FinishListener)
    {
        gestureListener = FinishListener;
    }

    public final void setScrollCallback(PercentListener PercentListener)
    {
        scrollCallback = PercentListener;
    }

    public final void updateEdgeThreshold()
    {
        // A divisor of 1 makes the threshold the full screen height. Until this is called, the
        // threshold is 0.
        edgeThreshold = screenHeight / 1;
    }

    /**
     * Each child gets this view's own specs, so each can be as tall as the view; onLayout then
     * stacks them.
     */
    @Override
    protected void onMeasure(int i, int j)
    {
        super.onMeasure(i, j);
        android.view.View.MeasureSpec.getMode(i);
        android.view.View.MeasureSpec.getMode(j);
        int k = getChildCount();
        for (int l = 0; l < k; l++)
            if (l < getChildCount())
                getChildAt(l).measure(i, j);

    }

    /**
     * Children are placed top to bottom from y = 0. GONE (8) children are skipped and take no
     * space.
     */
    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
        int i1 = getChildCount();
        int j1 = 0;
        for (int k1 = 0; k1 < i1; k1++)
        {
            View view = getChildAt(k1);
            if (view.getVisibility() != 8)
            {
                int l1 = view.getMeasuredHeight();
                view.layout(0, j1, view.getMeasuredWidth(), j1 + l1);
                j1 += l1;
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        boolean flag = false;
        if (gestureEnabled)
        {
            int i = motionevent.getAction();
            float f = motionevent.getX();
            float f1 = motionevent.getY();
            switch (i)
            {
            case 1: // '\001'
                touchState = 0;
                break;

            default:
                break;

            case 0: // '\0'
                downX = f;
                downY = f1;
                if (scroller.isFinished())
                {
                    touchState = 0;
                } else
                {
                    // A touch that lands mid-animation is taken from the children; onTouchEvent
                    // swallows it while isAnimating is set.
                    touchState = 1;
                }
                break;

            case 2: // '\002'
                // Here the downward distance is the one that must exceed the slop, and the
                // horizontal distance must stay below it.
                int j = (int)Math.abs(f - downX);
                int k = (int)(f1 - downY);
                boolean start = (downY < (float)edgeThreshold) && (k > touchSlop) && (j < touchSlop);
                if (start)
                {
                    touchState = 1;
                    startY = f1;
                    isDragging = true;
                    setChildrenDrawingCache(true);
                }
                break;
            }
            if (touchState != 0)
            {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        boolean flag = true;
        if (gestureEnabled)
        {
            if (isAnimating)
            {
                return flag;
            } else
            {
                int i = motionevent.getAction();
                float f = motionevent.getY();
                switch (i)
                {
                default:
                    break;

                case 0: // '\0'
                    startX = motionevent.getX();
                    startY = f;
                    setChildrenDrawingCache(true);
                    break;

                case 3: // '\003'
                case 1: // '\001'
                    if (isDragging)
                    {
                        isDragging = false;
                        // E.g. with 1920 px height, the release must be more than 480 px below
                        // startY to finish off screen. A cancel always settles back.
                        if (i == 1 && f - startY > (float)(screenHeight / 4))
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
                        int yDiff = (int)(f - startY);
                        int xDiff = (int)Math.abs(motionevent.getX() - startX);
                        // Either vertical direction past the slop qualifies here, as long as the
                        // drag starts above edgeThreshold.
                        boolean start = (startY < (float)edgeThreshold) && Math.abs(yDiff) > touchSlop && xDiff < touchSlop;
                        if (start)
                        {
                            isDragging = true;
                            startY = f;
                        }
                        MLog.d((new StringBuilder("yDiff")).append(yDiff).append("now_y").append(f).append("down_y").append(startY).toString());
                    }
                    if (isDragging)
                    {
                        // Content follows the finger: a move d px down gives scrollY = -d.
                        // Clamping to 0 means content can only be pulled down, never pushed up.
                        i = -(int)(f - startY + 0.0F);
                        MLog.d((new StringBuilder("Move toy")).append(i).toString());
                        if (i > 0)
                        {
                            i = 0;
                        }
                        if (scrollCallback != null)
                        {
                            // The callback gets a value from 0 down toward -1; e.g. -480 / 1920 =
                            // -0.25.
                            scrollCallback.onPercentChange((float)i / (float)screenHeight);
                        }
                        scrollTo(0, i);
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
    public void scrollTo(int i, int j)
    {
        super.scrollTo(i, j);
    }

    /**
     * Animates scrollY from -screenHeight to 0 over 600 ms. isAnimating is not set, so touches are
     * still handled during it.
     */
    public final void animateSlideIn()
    {
        scroller.startScroll(0, -screenHeight, 0, screenHeight, 600);
        invalidate();
    }

    @Override
    public void computeScroll()
    {
        if (scroller.isFinished() || !scroller.computeScrollOffset())
        {
            finishScroll();
        } else
        {
            int i = getScrollX();
            int j = getScrollY();
            int k = scroller.getCurrX();
            int l = scroller.getCurrY();
            boolean flag;
            if (k > -screenHeight)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            MLog.d((new StringBuilder("x:")).append(k).append("y:").append(l).append("(x>-screenHeight").append(flag).toString());
            if (i != k || j != l)
            {
                scrollTo(k, l);
                if (scrollCallback != null)
                {
                    // Reported as a fraction of screen height; e.g. -960 / 1920 = -0.5.
                    scrollCallback.onPercentChange((float)l / (float)screenHeight);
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

    private void setChildrenDrawingCache(boolean flag)
    {
        int i = getChildCount();
        for (int j = 0; j < i; j++)
        {
            View view = getChildAt(j);
            if (view.getVisibility() != 8)
            {
                view.setDrawingCacheEnabled(flag);
            }
        }

    }

    private void finishScroll()
    {
        if (isAnimating)
        {
            setChildrenDrawingCache(false);
            // abortAnimation moves the scroller to its final position, so currY below is the
            // animation's target.
            scroller.abortAnimation();
            int i = getScrollX();
            int j = getScrollY();
            int k = scroller.getCurrX();
            int l = scroller.getCurrY();
            if (i != k || j != l)
            {
                scrollTo(k, l);
            }
            MLog.d((new StringBuilder("mScrolling")).append(isAnimating).append("y").append(l).toString());
            // Scrolled off screen: notify through the handler
            if (scroller.getCurrY() < 10 - screenHeight)
            {
                Message message = new Message();
                message.what = 100;
                message.arg1 = 1;
                messageHandler.sendMessage(message);
            }
        }
        isAnimating = false;
    }

    /**
     * Duration is max(|distance|, 600) ms, as in the horizontal view. The x scroll always returns
     * to 0.
     */
    private void smoothScrollTo(int i)
    {
        if (getChildCount() == 0)
        {
            setChildrenDrawingCache(false);
            return;
        }
        int j = getScrollX();
        int k = getScrollY();
        int l = 0 - j;
        i -= k;
        if (l == 0 && i == 0)
        {
            finishScroll();
            // No new animation was started here; the content already rests at the target.
            if (k < 10 - screenHeight)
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
            int i1 = Math.max(Math.abs(i), 600);
            scroller.startScroll(j, k, l, i, i1);
            invalidate();
            return;
        }
    }
}
