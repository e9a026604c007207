/*
 * ScrollView whose touch handling can be switched off: while touchEnabled is false,
 * onInterceptTouchEvent and onTouchEvent both return false without calling super, so touches pass
 * to children or back to the parent and the view does not scroll by finger.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView
{
    private boolean touchEnabled = true;
    float touchX = 0.0F;
    private ScrollChangedListener scrollListener = null;

    public MyScrollView(Context context)
    {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (!this.touchEnabled)
            return false;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!this.touchEnabled)
            return false;
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop)
    {
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }
}
