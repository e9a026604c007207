/*
 * A ListView that stops intercepting touches from its rows while its static interceptDisabled flag
 * is set.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {
    /**
     * Shared by every instance; while true, touches are passed to the children instead of being
     * taken by the list.
     */
    public static boolean interceptDisabled = false;
    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyListView(Context context, AttributeSet atts) {
        super(context, atts);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(interceptDisabled)
            return false;
        return super.onInterceptTouchEvent(ev);
    }


}
