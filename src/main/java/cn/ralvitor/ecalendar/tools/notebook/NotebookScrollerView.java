/*
 * ScrollView that, each time a touch ends with ACTION_UP, asks a ScrollerHandler bound to this
 * view to run a scroll check after 100 ms. The handler is created on the first lift and reused
 * afterwards. setScrollListener stores a ScrollStopListener in a package-visible field beside
 * scrollState, which starts at 0. Every touch event still reaches ScrollView's own handling.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NotebookScrollerView extends ScrollView {

    private ScrollerHandler settleTask;

    public NotebookScrollerView(Context context) {
        super(context);
    }

    public NotebookScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotebookScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    ScrollStopListener scrollListener;
    int scrollState = 0;

    public final void setScrollListener(ScrollStopListener l) {
        this.scrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (settleTask == null) {
                    settleTask = new ScrollerHandler(this);
                }
                settleTask.scheduleScrollCheck(100L);
                break;
        }

        return super.onTouchEvent(ev);
    }
}
