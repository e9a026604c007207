/*
 * Marker interface that adds no methods to ListAdapter.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.widget.ListAdapter;

public interface PinnedSectionListAdapter extends ListAdapter {
}
