/*
 * A ListView that can be dragged past its top or bottom edge, then springs back with an animation
 * on release. On down, dispatchTouchEvent records the start Y. On move, it turns the finger travel
 * into an offset, subtracts residualOffset (travel used by normal scrolling before the edge was
 * reached), clamps it to maxOverscrollPx and shifts the content through overScrollBy. On up or
 * cancel at an edge, it starts an OverscrollAnimation, which scrolls back to zero through the same
 * overScrollBy. Constructors must read attributes before computeMaxOverscroll, which converts the
 * dp limit they set.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import im.ecloud.ecalendar.pro.StyleableIds;

public class OverscrollListView extends ListView
{
    /**
     * Used as an exponent when the bounce curve is on. With 0.8, an offset of 100 px becomes about
     * 40 px, so longer drags move the content proportionally less.
     */
    private float overscrollFactor; // Overscroll diminishing rate. Default value
                                    // is 0.8.
    private int maxOverscrollDp; // Maximum overscroll value, overscroll value can
                                 // not scroll more than this value
    int maxOverscrollPx; // Maximum overscroll value, overscroll value can not
                         // scroll more than this value
    private boolean bounceEnabled; // Apply the diminishing curve to the overscroll distance
    private int bounceDuration; // Bounce animation time
    private float touchStartY; // Touch position in Y direction when current
                               // touch event start
    private int overscrollOffset = 0; // Overscroll offset monitoring
    /**
     * Wall-clock time of the most recent ACTION_DOWN.
     */
    long lastTouchTime;
    private int residualOffset = 0; // Distance moved before the list reached its edge,
                                    // subtracted from the overscroll offset

    private void initAttributes(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.OverscrollListView);
        float density = context.getResources().getDisplayMetrics().density;
        // getDimension returns pixels, so dividing by density gives dp again; the default is 50
        // dp. At density 2 the default reads as 100 px and rounds back to 50.
        maxOverscrollDp = Math.round(a.getDimension(0, 50 * density) / density);
        bounceEnabled = a.getBoolean(
                1, false);
        // Styleable indices 0 to 3 are the max overscroll, bounce flag, duration (default 300 ms)
        // and diminishing factor.
        bounceDuration = a.getInteger(2, 300);
        overscrollFactor = a.getFloat(3, 0.8f);
        a.recycle();
    }

    public OverscrollListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
        computeMaxOverscroll();
    }

    public OverscrollListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
        computeMaxOverscroll();
    }

    /**
     * Convert maximum overscroll value from dp to px
     */
    private void computeMaxOverscroll()
    {
        float scaleDensity = getContext().getResources()
                .getDisplayMetrics().density; // Screen zoom rate
        // The cast truncates, so 50 dp at density 1.5 gives 75 px.
        maxOverscrollPx = (int) (maxOverscrollDp * scaleDensity); // Conversion of
                                                                  // overscroll
                                                                  // value of
                                                                  // dp to px
    }

    /**
     * Overscroll adjusting function
     */
    private double applyOverscrollCurve(float x)
    {
        // Zero maps to sign -1, but pow(0, f) is 0, so the result is still 0.
        int sign = 1;
        if (x > 0)
            sign = 1;
        else
            sign = -1;
        return (sign * Math.pow(Math.abs(x), overscrollFactor));
    }

    /**
     * Inverse function for overscroll adjusting function
     */
    private double inverseOverscrollCurve(float x)
    {
        int sign = 1;
        if (x > 0)
            sign = 1;
        else
            sign = -1;
        // Finds the raw offset whose curved value equals x. With factor 0.8 and a 100 px limit,
        // that is 100^1.25, about 316, so drags up to 316 px stay within the limit.
        return (sign * Math.pow(Math.abs(x), 1 / overscrollFactor));
    }

    /**
     * Overscroll By function, used to over scroll ListView
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
            int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverscrollY, boolean isTouchEvent)
    {
        // Always allow overscrolling up to maxOverscrollPx
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverscrollPx,
                isTouchEvent);
    }

    /**
     * Get the touch screen touch events
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // The edge checks below read child views, so an empty list falls back to default handling.
        if (getChildCount() == 0)
        {
            return super.dispatchTouchEvent(event);
        }
        boolean handled = true;
        // Raw screen Y is used so the offset does not change while the view's own scroll position
        // moves.
        float y = event.getRawY();
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            lastTouchTime = System.currentTimeMillis();
            touchStartY = event.getRawY();
            // If a bounce-back is running, it is stopped where it is. The current scrollY is
            // folded into touchStartY so a new drag continues from the visible position instead of
            // jumping.
            Animation animation = getAnimation();
            if (null != animation)
            {
                clearAnimation();
                if (animation instanceof OverscrollAnimation)
                {
                    overscrollOffset = getScrollY();
                    touchStartY += overscrollOffset;
                    applyOverscroll(overscrollOffset);
                }
            }
            overscrollOffset = 0;
            residualOffset = 0;
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE)
        {

            int basicOverscroll = overscrollOffset;
            // Negative means the finger moved down, pulling past the top. Positive means it moved
            // up, pulling past the bottom.
            overscrollOffset = (int) (touchStartY - y);
            if (overscrollOffset < 0)
            {
                // While scrollY is still 0, the travel so far was ordinary list scrolling. Once
                // the first item sits flush at the top, that travel becomes the residual and the
                // offset starts at -1.
                if (getScrollY() == 0)
                {
                    if ((getFirstVisiblePosition() == 0)
                            && ((getChildAt(0) != null) && (getChildAt(0)
                                    .getTop() == 0)))
                    {
                        residualOffset = basicOverscroll;
                        overscrollOffset = -1;
                    }
                }
                else
                {
                    overscrollOffset -= residualOffset;
                }
            }
            if (overscrollOffset >= 0)
            {
                // At the bottom, the residual is computed once. It is 0 if the last child is flush
                // with the bottom edge, otherwise that child's height plus the previous offset.
                // The offset is then reduced by it, never below 0.
                View lastChild = getChildAt(getChildCount() - 1);
                if (getScrollY() == 0)
                {
                    if (getLastVisiblePosition() == (getCount() - 1))
                    {
                        if (residualOffset == 0)
                        {
                            if ((lastChild.getTop() + lastChild.getHeight()) == getHeight())
                                residualOffset = 0;
                            else
                                residualOffset = lastChild.getHeight()
                                        + basicOverscroll;
                        }
                        if ((overscrollOffset - residualOffset) < 0)
                            overscrollOffset = 0;
                        else
                            overscrollOffset -= residualOffset;
                    }
                }
                else
                    overscrollOffset -= residualOffset;
            }
            // With the curve on, the raw offset is capped so its curved value stays within
            // ±maxOverscrollPx. With factor 0.8 and a 100 px limit, the raw offset caps near ±316.
            if (bounceEnabled)
            {
                if (applyOverscrollCurve(overscrollOffset) < -maxOverscrollPx)
                    overscrollOffset = -(int) inverseOverscrollCurve(maxOverscrollPx);
                if (applyOverscrollCurve(overscrollOffset) > maxOverscrollPx)
                    overscrollOffset = (int) inverseOverscrollCurve(maxOverscrollPx);
            }
            else
            {
                if (overscrollOffset < -maxOverscrollPx)
                    overscrollOffset = -maxOverscrollPx;
                if (overscrollOffset > maxOverscrollPx)
                    overscrollOffset = maxOverscrollPx;
            }
            // At an edge the event is consumed here and never reaches the ListView, so the list
            // does not also scroll normally.
            if (overscrollOffset < 0)
            {
                if ((getFirstVisiblePosition() == 0)
                        && ((getChildAt(0) != null) && (getChildAt(0).getTop() == 0)))
                {
                    applyOverscroll(overscrollOffset);
                    return handled;
                }
            }
            else
            {
                if ((getLastVisiblePosition() == (getCount() - 1))
                        && (overscrollOffset != 0))
                {
                    applyOverscroll(overscrollOffset);
                    return handled;
                }
            }
        }
        else if ((event.getAction() == MotionEvent.ACTION_UP)
                || (event.getAction() == MotionEvent.ACTION_CANCEL))
        {
            // On release past an edge, the bounce-back starts and super is skipped, so the list
            // never sees this up or cancel event.
            if ((overscrollOffset < 0) && (getFirstVisiblePosition() == 0))
            { // Overscroll bounce back
                animateOverscrollBack(overscrollOffset);
                return false;
            }
            else if ((overscrollOffset > 0)
                    && (getLastVisiblePosition() == (getCount() - 1)))
            {
                animateOverscrollBack(overscrollOffset);
                return false;
            }
        }
        handled = super.dispatchTouchEvent(event);
        return handled;
    }

    /**
     * Apply Overscroll
     */
    private void applyOverscroll(int distance)
    {
        // Passing scrollY 0 makes deltaY the target scroll position, not an increment. super
        // clamps it to maxOverscrollPx beyond the range of 5.
        overScrollBy(0, bounceEnabled ? (int) applyOverscrollCurve(distance)
                : distance, 0, 0, 5, 5, 0, maxOverscrollPx,
                true);
    }


    /**
     * Overscroll bounce back
     */
    private void animateOverscrollBack(int distance)
    {
        // The animation gets the curved distance, which is the actual scroll position, and drives
        // it linearly back to 0.
        Animation animation = new OverscrollAnimation(
                this,
                bounceEnabled ? (int) applyOverscrollCurve(distance) : distance);
        if (bounceEnabled)
            animation.setDuration(bounceDuration);
        else
            animation.setDuration(bounceDuration);
        startAnimation(animation);
    }
}
