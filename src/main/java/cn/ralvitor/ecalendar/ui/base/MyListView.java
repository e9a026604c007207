/*
 * ListView that can ignore touches entirely and keeps its own scroll listener installed: each
 * constructor registers the forwarder through super, while the overridden setOnScrollListener only
 * stores the caller's listener in scrollListener.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class MyListView extends ListView
{
    private boolean touchEnabled = true;
    private boolean touchHandled = false;
    /**
     * Compared with 0 in onTouchEvent, where a nonzero value means the list is scrolling.
     */
    int scrollState = 0;
    AbsListView.OnScrollListener scrollListener = null;
    private SelectionMarker touchListener = null;
    /**
     * 0 means no move has been recorded yet; up and cancel reset it to 0.
     */
    float lastTouchY = 0.0F;

    public MyListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setInternalScrollListener();
    }

    public MyListView(Context context)
    {
        super(context);
        setInternalScrollListener();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // With touchEnabled false the list neither intercepts nor handles touches, so they go to
        // its children or its parent.
        if (!this.touchEnabled)
            return false;
        return super.onInterceptTouchEvent(event);
    }

    private void setInternalScrollListener()
    {
        super.setOnScrollListener(new ListScrollForwarder(this));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener)
    {
        this.scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!this.touchEnabled)
            return false;
        this.touchHandled = false;
        if (this.touchListener != null)
        {
            switch (event.getAction())
            {
            case 1:
            case 3:
                this.lastTouchY = 0.0F;
                break;
            case 2:
                if (this.lastTouchY == 0.0F)
                {
                    this.lastTouchY = event.getY();
                    break;
                }
                // The stored y advances only after more than 20 px of movement while the list is
                // not idle.
                if ((Math.abs(event.getY() - this.lastTouchY) > 20.0F) && (this.scrollState != 0))
                    this.lastTouchY = event.getY();
                break;
            default:
                break;
            }
        }
        return super.onTouchEvent(event);
    }
}
