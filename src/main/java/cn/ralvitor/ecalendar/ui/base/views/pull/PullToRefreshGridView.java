/*
 * Pull-to-refresh layout whose content is a GridView, built in createContentView during the
 * superclass constructor and given the id R.id.gridview.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.GridView;

import im.ecloud.ecalendar.pro.R;

public class PullToRefreshGridView
        extends PullToRefreshAdapterViewBase<GridView>
{
    
    @Override
    protected final GridView createContentView(Context context, AttributeSet attrs)
    {
        GridView gv = new InnerGridView(this, context, attrs);
        gv.setId(R.id.gridview);
        return gv;
    }
    
    public PullToRefreshGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo()
    {
        // Context menu info is whatever the inner grid reports.
        return ((InnerGridView) refreshableView).getContextMenuInfo();
    }
    
}
