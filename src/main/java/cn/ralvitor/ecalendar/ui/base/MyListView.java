package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView whose touch handling can be switched off. Listeners passed to setOnScrollListener are
 * only stored, because the real scroll listener slot always holds a ListScrollForwarder.
 */
public class MyListView extends ListView
{
    private boolean touchEnabled = true;
    private boolean touchHandled = false;
    int scrollState = 0;
    AbsListView.OnScrollListener scrollListener = null;
    private SelectionMarker touchListener = null;
    float lastTouchY = 0.0F;

    public MyListView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        setInternalScrollListener();
    }

    public MyListView(Context paramContext)
    {
        super(paramContext);
        setInternalScrollListener();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
    {
        if (!this.touchEnabled)
            return false;
        return super.onInterceptTouchEvent(paramMotionEvent);
    }

    private void setInternalScrollListener()
    {
        // Calls super so the override below does not swallow the internal forwarder.
        super.setOnScrollListener(new ListScrollForwarder(this));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener paramOnScrollListener)
    {
        this.scrollListener = paramOnScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        if (!this.touchEnabled)
            return false;
        this.touchHandled = false;
        if (this.touchListener != null)
        {
            switch (paramMotionEvent.getAction())
            {
            case 1:
            case 3:
                this.lastTouchY = 0.0F;
                break;
            case 2:
                // 0 means "not set", so a move at exactly y = 0 just sets it again.
                if (this.lastTouchY == 0.0F)
                {
                    this.lastTouchY = paramMotionEvent.getY();
                    break;
                }
                // Updated only after more than 20 px of travel while the list is in a non-idle
                // scroll state.
                if ((Math.abs(paramMotionEvent.getY() - this.lastTouchY) > 20.0F) && (this.scrollState != 0))
                    this.lastTouchY = paramMotionEvent.getY();
                break;
            default:
                break;
            }
        }
        return super.onTouchEvent(paramMotionEvent);
    }
}
