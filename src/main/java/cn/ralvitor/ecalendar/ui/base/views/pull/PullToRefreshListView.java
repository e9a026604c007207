/*
 * Pull-to-refresh wrapper whose scrolling content is an InnerListView built in createContentView
 * with this view as owner, so the list's setEmptyView is routed back here. Context-menu info is
 * read from that inner list.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.LinearLayout;

import im.ecloud.ecalendar.pro.R;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enablePull();
    }

    @Override
    protected final View createContentView(Context context, AttributeSet attrs) {
        InnerListView listView = new InnerListView(this, context, attrs);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setSelector(R.drawable.blank);
        // The standard android.R.id.list id lets code that looks up a list by that id find this
        // one.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return ((InnerListView) refreshableView).getContextMenuInfo();
    }
}
