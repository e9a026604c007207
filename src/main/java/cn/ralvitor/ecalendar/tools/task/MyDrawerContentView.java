/*
 * A LinearLayout that stops intercepting its children's touches while its static interceptDisabled
 * flag is set.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyDrawerContentView extends LinearLayout {
    /**
     * Shared by every instance; while true, onInterceptTouchEvent returns false so that touches
     * reach the children.
     */
    public static boolean interceptDisabled = false;
    public MyDrawerContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyDrawerContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(interceptDisabled)
            return false;
        return super.onInterceptTouchEvent(ev);
    }
}
