package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;

/**
 * A ViewPager that intercepts a gesture only once it is judged horizontal, and leaves the arrow
 * keys unhandled. On page scroll, it passes per-page offsets for views registered in pageViews.
 */
public class MyViewPager extends ViewPager
{
    private View leftPage;
    private View rightPage;
    private float downX;
    private float downY;
    private int dragDirection = 0;
    private HashMap<Integer, View> pageViews;
    private int touchSlop;

    public MyViewPager(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.touchSlop = (2 * ViewConfiguration.get(paramContext).getScaledTouchSlop());
        this.pageViews = new HashMap<>();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
    {
        boolean bool1 = true;
        int i = paramMotionEvent.getAction();
        float f1 = paramMotionEvent.getX();
        float f2 = paramMotionEvent.getY();
        switch (i)
        {
        case 0:
            this.downX = f1;
            this.downY = f2;
            // The direction is decided afresh for each gesture.
            this.dragDirection = 0;
            // falls through
        default:
            // Down falls through so the superclass still sees it and can track its own drag.
            bool1 = super.onInterceptTouchEvent(paramMotionEvent);
            break;
        case 2:
        {
            int j = (int)Math.abs(f1 - this.downX);
            int k = (int)Math.abs(f2 - this.downY);
            // Decide the drag direction once: 2 = horizontal, 1 = vertical
            if (this.dragDirection == 0)
            {
                // If both distances, or neither, pass the slop, the direction stays 0 and is
                // judged again on the next move.
                if ((j > this.touchSlop) && (k < this.touchSlop))
                    this.dragDirection = 2;
                else if ((j < this.touchSlop) && (k > this.touchSlop))
                    this.dragDirection = 1;
                else
                    this.dragDirection = 0;
            }
            // A horizontal move returns true without calling super.
            if (this.dragDirection != 2)
                bool1 = false;
            break;
        }
        }
        return bool1;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
    {
        // KEYCODE_DPAD_UP, DOWN, RIGHT and LEFT (19 to 22) are reported as unhandled and never
        // page.
        switch (paramKeyEvent.getKeyCode())
        {
        default:
            return super.dispatchKeyEvent(paramKeyEvent);
        case 20:
        case 19:
        case 22:
        case 21:
        }
        return false;
    }

    @Override
    protected final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
    {
        float f;
        // Tiny offsets are snapped to 0, so the left page gets exactly 1.
        if (Math.abs(paramFloat) < 0.0001D)
            f = 0.0F;
        else
            f = paramFloat;
        this.leftPage = getPageView(paramInt1);
        this.rightPage = getPageView(1 + paramInt1);
        // The right page gets f and the left page gets 1 - f; e.g. f = 0.3 gives 0.3 and 0.7. A
        // position with no registered view is skipped.
        View localView1 = this.leftPage;
        View localView2 = this.rightPage;
        if (localView2 != null)
            com.nineoldandroids.view.ViewHelper.setAlpha(localView2, f);
        if (localView1 != null)
            com.nineoldandroids.view.ViewHelper.setAlpha(localView1, 1.0F - f);
        super.onPageScrolled(paramInt1, paramFloat, paramInt2);
    }

    private View getPageView(int paramInt)
    {
        return (View)this.pageViews.get(Integer.valueOf(paramInt));
    }
}
