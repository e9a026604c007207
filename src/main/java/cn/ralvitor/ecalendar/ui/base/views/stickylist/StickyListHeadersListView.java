/*
 * Wraps a plain ListView in a FrameLayout and adapts a StickyHeaderAdapter so that the first row
 * of each section is drawn in a vertical box with its header above it. On every scroll the list's
 * own listener calls updateStickyHeader and then forwards the event to the caller's listener.
 * updateStickyHeader lays a header view for the top row's section over the list and slides it up
 * as the next section arrives. Header ids are only compared with the neighbouring row, so rows
 * sharing an id must be adjacent to form one section.
 */
package cn.ralvitor.ecalendar.ui.base.views.stickylist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A ListView (getWrappedList) whose rows carry their section header above the first row of each
 * section, with a copy of the current section's header pinned over the top of the list.
 */
public class StickyListHeadersListView extends FrameLayout {
    private final ListView list;
    private StickyHeaderAdapter adapter;
    private View stickyHeader;
    /**
     * Long.MIN_VALUE marks that no section is pinned, so the next update builds a pinned view for
     * any other id.
     */
    private long stickyHeaderId = Long.MIN_VALUE;
    /**
     * The caller's listener. The internal listener forwards both of its callbacks after updating
     * the pin.
     */
    private AbsListView.OnScrollListener scrollListener;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        list.setId(android.R.id.list);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs before the caller's onScroll, so the pin already matches the new first row
                // by the time the caller sees the event.
                updateStickyHeader(firstVisibleItem);
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public final ListView getWrappedList() {
        return list;
    }

    public final void setAdapter(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
        // Drops the old adapter's pin. The next scroll callback pins a header taken from the new
        // adapter.
        removeStickyHeader();
        // The list only ever sees the SectionAdapter wrapper. A null adapter clears the list.
        list.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
    }

    /** The listener gets the item's own view, without the section header its row may carry. */
    public final void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows built by SectionAdapter are tagged with it, and their last child is the
                // item view, after the header when one is present. Any other view, such as an
                // added header or footer view, is passed through unchanged.
                if (view instanceof LinearLayout && view.getTag() instanceof SectionAdapter) {
                    view = ((LinearLayout) view).getChildAt(((LinearLayout) view).getChildCount() - 1);
                }
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public final void addHeaderView(View v) {
        list.addHeaderView(v);
    }

    public final void addFooterView(View v) {
        list.addFooterView(v);
    }

    /**
     * Positions in the wrapped list include added header views. Subtract this count to get an
     * adapter position.
     */
    public final int getHeaderViewsCount() {
        return list.getHeaderViewsCount();
    }

    public final int getFirstVisiblePosition() {
        return list.getFirstVisiblePosition();
    }

    public final int getLastVisiblePosition() {
        return list.getLastVisiblePosition();
    }

    private void removeStickyHeader() {
        if (stickyHeader != null) {
            removeView(stickyHeader);
            stickyHeader = null;
        }
        stickyHeaderId = Long.MIN_VALUE;
    }

    /** Pins the header of the section the first visible row belongs to. */
    final void updateStickyHeader(int firstVisibleItem) {
        // Turns a list position into an adapter position. For example, with one added header view,
        // firstVisibleItem 0 gives -1 and unpins, while 1 gives row 0.
        int position = firstVisibleItem - list.getHeaderViewsCount();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            removeStickyHeader();
            return;
        }
        long id = adapter.getHeaderId(position);
        // The view is rebuilt only for a new section or when nothing is pinned; within a section
        // the pinned view is kept. The adapter gets no convertView, so each rebuild makes a new
        // header view.
        if (id != stickyHeaderId || stickyHeader == null) {
            View header = adapter.getHeaderView(position, null, this);
            if (stickyHeader != null) {
                removeView(stickyHeader);
            }
            stickyHeader = header;
            stickyHeaderId = id;
            addView(stickyHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The next section's header pushes the pinned one up as it arrives.
        int offset = 0;
        // Only when the top row is the last of its section (the next id differs) can its bottom
        // push the pin.
        if (position + 1 < adapter.getCount() && adapter.getHeaderId(position + 1) != id && list.getChildCount() > 0) {
            View first = list.getChildAt(0);
            // For example, a 40 px pin over a top row whose bottom is at 25 gives an offset of
            // -15, while a bottom at 60 gives 0. Before the pin has been laid out its height is 0,
            // so the offset stays 0.
            offset = Math.min(0, first.getBottom() - stickyHeader.getHeight());
        }
        stickyHeader.setTranslationY(offset);
    }

    /** Puts each row in a vertical box under its section header when it starts a section. */
    private final class SectionAdapter extends BaseAdapter {
        private final StickyHeaderAdapter inner;

        SectionAdapter(StickyHeaderAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Clearing the id makes the next scroll rebuild the pinned view, so it picks
                    // up the changed data.
                    stickyHeaderId = Long.MIN_VALUE;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getViewTypeCount() {
            // View types pass straight through, so a recycled box always held an item view of the
            // same type. That view can then be handed back to the inner adapter as its
            // convertView.
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout box;
            View oldItem = null;
            // Only boxes this wrapper made are reused. The old item view is kept for reuse, but
            // the old header is dropped and the inner adapter builds a new one whenever the row
            // needs it.
            if (convertView instanceof LinearLayout && convertView.getTag() == this) {
                box = (LinearLayout) convertView;
                oldItem = box.getChildAt(box.getChildCount() - 1);
                box.removeAllViews();
            } else {
                box = new LinearLayout(parent.getContext());
                box.setOrientation(LinearLayout.VERTICAL);
                box.setTag(this);
            }
            // A row starts a section when it is the first row or its header id differs from the
            // previous row's. For example, ids A, A, B give headers on rows 0 and 2.
            boolean startsSection = position == 0 || inner.getHeaderId(position) != inner.getHeaderId(position - 1);
            if (startsSection) {
                box.addView(inner.getHeaderView(position, null, box));
            }
            // Added last, so the click wrapper and the reuse path above both find the item view as
            // the box's last child.
            box.addView(inner.getView(position, oldItem, box));
            return box;
        }
    }
}
