package cn.ralvitor.ecalendar.ui.base.views.stickylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * List adapter whose rows fall into sections. Rows with the same header id share one header,
 * shown above the section's first row and pinned to the top while the section scrolls.
 */
public interface StickyHeaderAdapter extends ListAdapter {
    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
