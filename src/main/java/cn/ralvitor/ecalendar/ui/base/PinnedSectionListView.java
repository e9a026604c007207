/*
 * The pinned row is a separate view built from the adapter, measured to the list's inner width and
 * drawn in dispatchDraw after the children, so it lies over the top rows. setOnScrollListener
 * keeps the caller's listener in scrollListener instead of replacing the internal scroll forwarder
 * installed in the constructor. Adapter changes reach the data observer, and setAdapter clears the
 * pinned row and posts a rebuild.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that pins the current section row over its top. With a PinnedSectionListAdapter, rows
 * of view type SECTION_TYPE are sections; the next section pushes the pinned one up.
 */
public class PinnedSectionListView extends ListView {
    public static final int SECTION_TYPE = 1;

    AbsListView.OnScrollListener scrollListener;
    private final DataSetObserver dataObserver = new PinnedDataObserver(this);
    private ListAdapter observedAdapter;
    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedOffset;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new PinnedScrollForwarder(this));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
        refreshSections();
    }

    /** True when the adapter (under any header/footer wrapper) marks its sections. */
    static boolean prepareAdapter(ListAdapter adapter) {
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter;
    }

    /** Drops the pinned row and rebuilds it after the next layout. */
    final void refreshSections() {
        // Clearing first means no row from the old data is drawn before the posted update runs.
        pinnedView = null;
        pinnedPosition = -1;
        post(new PinnedSectionUpdater(this));
    }

    final void updatePinnedSection() {
        if (getAdapter() != null && getChildCount() > 0) {
            updateSectionHeader(getFirstVisiblePosition());
            invalidateHeader();
        }
    }

    /** Pins the section that the row at firstVisibleItem belongs to. */
    final void updateSectionHeader(int firstVisibleItem) {
        ListAdapter adapter = getAdapter();
        if (!prepareAdapter(adapter)) {
            pinnedView = null;
            return;
        }
        int section = -1;
        // Walks back from the first visible row to the nearest section row. Starting at getCount()
        // - 1 at most keeps the index in range. Example: with sections at 0 and 5 and first
        // visible row 7, row 5 is pinned.
        for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
            if (adapter.getItemViewType(i) == SECTION_TYPE) {
                section = i;
                break;
            }
        }
        // A section row that is itself fully at the top needs no copy.
        if (section < 0 || (section == firstVisibleItem && getChildCount() > 0 && getChildAt(0).getTop() >= 0)) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        // The copy is built without a convertView and only when the section changes, so scrolling
        // within one section reuses it.
        if (section != pinnedPosition || pinnedView == null) {
            View v = adapter.getView(section, null, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            v.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            pinnedView = v;
            pinnedPosition = section;
        }
        pinnedOffset = 0;
        // Finds the first section row visible below the top row. If its top is within the pinned
        // height, the copy moves up by the overlap. Example: pinned height 60 and a next section
        // top of 40 give an offset of -20.
        for (int i = 1; i < getChildCount(); i++) {
            int position = firstVisibleItem + i;
            if (position < adapter.getCount() && adapter.getItemViewType(position) == SECTION_TYPE) {
                int top = getChildAt(i).getTop();
                if (top < pinnedView.getHeight()) {
                    pinnedOffset = top - pinnedView.getHeight();
                }
                break;
            }
        }
    }

    final void invalidateHeader() {
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            int save = canvas.save();
            // The padding shift lines the copy up with the rows, and the negative offset lets the
            // next section push it up.
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
