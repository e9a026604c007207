/*
 * Supplies drop-down rows for an EmailAutoCompleteTextView from a list that the adapter itself
 * never writes. getView inflates the platform one-line drop-down layout and sets each row's text
 * from items. getFilter returns a filter that reports the current items as its result and then
 * notifies the list, so filtering never narrows or rewrites them.
 */
package cn.ralvitor.ecalendar.ui.base.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The drop-down of an EmailAutoCompleteTextView. The view fills items itself, so the filter
 * passes them through unchanged.
 */
final class EmailSuggestAdapter extends BaseAdapter implements Filterable {
    final EmailAutoCompleteTextView view;
    /**
     * Whatever this list holds when the list asks is exactly what every row and every filter
     * result shows.
     */
    final ArrayList<String> items = new ArrayList<String>();

    EmailSuggestAdapter(EmailAutoCompleteTextView view) {
        this.view = view;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused as they are. The cast below holds because the platform
            // layout's root is a TextView.
            convertView = LayoutInflater.from(view.context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(items.get(position));
        return convertView;
    }

    @Override
    public final Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Hands back the live list itself, so the constraint is ignored and the result
                // always matches items.
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }
        };
    }
}
