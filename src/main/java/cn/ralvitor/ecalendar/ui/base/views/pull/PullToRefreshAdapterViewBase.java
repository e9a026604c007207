/*
 * Adds list behavior to the pull-to-refresh layout for any AbsListView. It wraps the list in a
 * frame that can also hold an empty view. It decides from the first and last visible children
 * whether the list sits at its top or bottom, and PullToRefreshBase consults these checks while
 * routing touches to decide whether a drag may start a pull. The layout registers itself as the
 * list's scroll listener and forwards each callback to userScrollListener when one is set.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView>
        extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener
{
    private int                    lastTriggerPosition = -1;
    private FrameLayout            internalFrame;
    private View                   emptyView;
    private AbsListView.OnScrollListener userScrollListener;
    private PullMarker onLastItemListener;
    
    @Override
    protected final void addContentView(Context context, T contentView)
    {
        // This runs from the superclass constructor, before this class's field initializers;
        // internalFrame has no initializer, so the frame assigned here is kept. Height 0 with
        // weight 1 makes the frame fill the space left by the header and footer.
        internalFrame = new FrameLayout(context);
        internalFrame.addView(contentView, -1, -1);
        addView(internalFrame,
                new LinearLayout.LayoutParams(-1, 0, 1.0f));
    }
    
    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // refreshableView already exists here because the superclass constructor created it.
        refreshableView.setOnScrollListener(this);
    }
    
    @Override
    public abstract ContextMenu.ContextMenuInfo getContextMenuInfo();
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
        // When the last item is in view and onLastItemListener is non-null, lastTriggerPosition
        // takes firstVisibleItem.
        if (null != onLastItemListener && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount == totalItemCount)
        {
            if (firstVisibleItem != lastTriggerPosition)
            {
                lastTriggerPosition = firstVisibleItem;
            }
        }
        if (null != userScrollListener)
        {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        if (null != userScrollListener)
        {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
    
    public final void setEmptyView(View view)
    {
        // A view can have only one parent, so the old empty view is taken out of the frame and the
        // new one is detached from its current parent before being added full-size.
        if (null != emptyView)
        {
            internalFrame.removeView(emptyView);
        }
        
        if (null != view)
        {
            ViewParent parent = view.getParent();
            if (null != parent && parent instanceof ViewGroup)
            {
                ((ViewGroup) parent).removeView(view);
            }
            internalFrame.addView(view, -1, -1);
        }
        
        // Passing null clears the empty view on either path.
        if (refreshableView instanceof EmptyViewAware)
        {
            ((EmptyViewAware) refreshableView).applyEmptyView(view);
        }
        else
        {
            refreshableView.setEmptyView(view);
        }
        emptyView = view;
    }
    
    @Override
    protected final boolean isReadyForPullStart()
    {
        boolean result = true;
        // An empty list is always ready; otherwise item 0 must be showing, with its top at or
        // below the list's top.
        if (refreshableView.getCount() != 0)
        {
            if (refreshableView.getFirstVisiblePosition() != 0)
            {
                return false;
            }
            View topVisibleChildView = refreshableView.getChildAt(0);
            result = false;
            if (null != topVisibleChildView)
            {
                result = topVisibleChildView.getTop() >= refreshableView.getTop();
            }
        }
        return result;
    }
    
    @Override
    protected final boolean isReadyForPullEnd()
    {
        boolean result = true;
        int lastItemCount = refreshableView.getCount();
        int lastVisibleItem = refreshableView.getLastVisiblePosition();
        if (lastItemCount == 0)
        {
            return result;
        }
        // Not ready unless the last adapter item is visible.
        if (lastVisibleItem != lastItemCount - 1)
        {
            return false;
        }
        // getChildAt takes a child index, not an adapter position: first visible 10 and last
        // visible 14 give child 4.
        int lastVisibleIndex = lastVisibleItem -
                refreshableView.getFirstVisiblePosition();
        View bottomVisibleChildView = refreshableView
                .getChildAt(lastVisibleIndex);
        result = false;
        if (null != bottomVisibleChildView)
        {
            result = bottomVisibleChildView.getBottom() <= refreshableView
                    .getBottom();
        }
        return result;
    }
}
