/*
 * A ScrollView whose touch overrides read the event action and then leave every decision to
 * ScrollView, so scrolling behaves as the platform default.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyChildScrollerView extends ScrollView {

    public MyChildScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyChildScrollerView(Context context, AttributeSet atts) {
        super(context, atts);
    }

    /**
     * Whether to intercept is decided by ScrollView alone.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * All touch handling, including ACTION_CANCEL, is left to ScrollView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_CANCEL) {
            event.getAction();
        }
        return super.onTouchEvent(event);
    }

}
