/*
 * Pull-to-refresh layout whose content is an ExpandableListView, built by createContentView while
 * the superclass constructor runs.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import im.ecloud.ecalendar.pro.R;

public class PullToRefreshExpandableListView
        extends PullToRefreshAdapterViewBase<ExpandableListView>
{
    
    @Override
    protected final ExpandableListView createContentView(Context context,
            AttributeSet attrs)
    {
        // Runs during the superclass constructor; the list gets a transparent cache color hint, a
        // blank selector and the id android.R.id.list.
        ExpandableListView gv = new InnerExpandableListView(this, context,
                attrs);
        gv.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        gv.setCacheColorHint(0);
        gv.setSelector(R.drawable.blank);
        gv.setId(android.R.id.list);
        return gv;
    }
    
    public PullToRefreshExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        enablePull();
    }
    
    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo()
    {
        // Context menu info comes from the inner list, not from this layout.
        return ((InnerExpandableListView) refreshableView).getContextMenuInfo();
    }
    
}
