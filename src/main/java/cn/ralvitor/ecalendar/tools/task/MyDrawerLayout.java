/*
 * A DrawerLayout that can be told through a static flag to stop intercepting touches, and that
 * always measures itself at exactly the size it is offered.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyDrawerLayout  extends DrawerLayout{
    /**
     * A class-wide switch, separate from the flags of the same name on other views; true makes
     * every instance pass touches on to its children.
     */
    public static boolean interceptDisabled = false;
    public MyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(interceptDisabled)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // DrawerLayout expects EXACTLY specs when measured, so both sizes are rewrapped as
        // EXACTLY; for example AT_MOST 1080 becomes EXACTLY 1080, and UNSPECIFIED 0 becomes
        // EXACTLY 0.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int wMeasure = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int hMeasure = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        super.onMeasure(wMeasure, hMeasure);
    }

}
