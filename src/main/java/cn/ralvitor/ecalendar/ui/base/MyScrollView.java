package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that can ignore touch. When touchEnabled is false, it neither intercepts nor
 * handles events.
 */
public class MyScrollView extends ScrollView
{
    private boolean touchEnabled = true;
    float touchX = 0.0F;
    private ScrollChangedListener scrollListener = null;

    public MyScrollView(Context paramContext)
    {
        super(paramContext);
    }

    public MyScrollView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
    {
        if (!this.touchEnabled)
            return false;
        return super.onInterceptTouchEvent(paramMotionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        if (!this.touchEnabled)
            return false;
        return super.onTouchEvent(paramMotionEvent);
    }

    @Override
    protected void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    }
}
