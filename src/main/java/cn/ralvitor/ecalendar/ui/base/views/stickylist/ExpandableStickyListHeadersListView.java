package cn.ralvitor.ecalendar.ui.base.views.stickylist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sticky-header list as the contact and country screens declare it in their layouts.
 */
public class ExpandableStickyListHeadersListView extends StickyListHeadersListView {
    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
