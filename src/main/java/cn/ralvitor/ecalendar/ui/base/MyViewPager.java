/*
 * ViewPager that takes over a touch only after a move proves horizontal, ignores the four arrow
 * keys, and fades the two pages on either side of the scroll position. Pages are looked up by
 * position in pageViews, and as the offset grows the left page fades out while the right page
 * fades in.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;

public class MyViewPager extends ViewPager
{
    private View leftPage;
    private View rightPage;
    private float downX;
    private float downY;
    /**
     * 0 means undecided, 1 vertical and 2 horizontal; it is reset on each down.
     */
    private int dragDirection = 0;
    private HashMap<Integer, View> pageViews;
    /**
     * Twice the platform's scaled touch slop.
     */
    private int touchSlop;

    public MyViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.touchSlop = (2 * ViewConfiguration.get(context).getScaledTouchSlop());
        this.pageViews = new HashMap<>();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean intercept = true;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action)
        {
        case 0:
            this.downX = x;
            this.downY = y;
            // The down also goes to ViewPager so it can begin tracking the gesture.
            this.dragDirection = 0;
            // falls through
        default:
            intercept = super.onInterceptTouchEvent(event);
            break;
        case 2:
        {
            // E.g. with touchSlop 16, a move of 30 px across and 5 px down fixes the direction as
            // horizontal; if both distances exceed the slop, the direction stays undecided and is
            // checked again on the next move.
            int dx = (int)Math.abs(x - this.downX);
            int dy = (int)Math.abs(y - this.downY);
            // Decide the drag direction once: 2 = horizontal, 1 = vertical
            if (this.dragDirection == 0)
            {
                if ((dx > this.touchSlop) && (dy < this.touchSlop))
                    this.dragDirection = 2;
                else if ((dx < this.touchSlop) && (dy > this.touchSlop))
                    this.dragDirection = 1;
                else
                    this.dragDirection = 0;
            }
            // Moves are not intercepted until they prove horizontal, so vertical scrollers inside
            // pages keep them; horizontal moves return true without going to super.
            if (this.dragDirection != 2)
                intercept = false;
            break;
        }
        }
        return intercept;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Keycodes 19 to 22 are the D-pad up, down, left and right keys; they get false without
        // reaching ViewPager, so the pager does not change pages by arrow keys.
        switch (event.getKeyCode())
        {
        default:
            return super.dispatchKeyEvent(event);
        case 20:
        case 19:
        case 22:
        case 21:
        }
        return false;
    }

    @Override
    protected final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        float offset;
        // Offsets under 0.0001 count as 0, leaving the left page fully opaque.
        if (Math.abs(positionOffset) < 0.0001D)
            offset = 0.0F;
        else
            offset = positionOffset;
        this.leftPage = getPageView(position);
        this.rightPage = getPageView(1 + position);
        // The right page gets offset and the left page gets 1 - offset; e.g. 0.3 gives 0.3 and
        // 0.7. A position with no registered view is skipped.
        View leftView = this.leftPage;
        View rightView = this.rightPage;
        if (rightView != null)
            com.nineoldandroids.view.ViewHelper.setAlpha(rightView, offset);
        if (leftView != null)
            com.nineoldandroids.view.ViewHelper.setAlpha(leftView, 1.0F - offset);
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    private View getPageView(int position)
    {
        return this.pageViews.get(Integer.valueOf(position));
    }
}
