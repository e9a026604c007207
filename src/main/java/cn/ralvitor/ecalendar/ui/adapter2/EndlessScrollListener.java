/*
 * Turns RecyclerView scroll events into four callbacks for a subclass. onScrolled compares the
 * layout manager's first visible position with the one seen last time and reports the direction
 * and the new position; a shrinking item count resets that memory. onScrollStateChanged calls
 * onLoadMore once per drag, re-armed only when scrolling goes idle.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 20;

    // Item count seen at the last scroll
    private int previousTotal = 0;

    // True until the item count grows again
    private boolean loading = true;

    private int lastFirstVisible = 0;

    boolean idle = true;

    LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    final public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        layoutManager.findLastVisibleItemPosition();

        // After items are removed, the stored count and position restart at 0, so the next first
        // visible position above 0 reports as a downward scroll.
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount;
            lastFirstVisible = 0;
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // Example: last seen 3, now 5 gives onScrolledDown(5) then onPageChanged(5); an unchanged
        // position calls nothing.
        if (lastFirstVisible != firstVisibleItem) {
            if (lastFirstVisible > firstVisibleItem) {
                onScrolledUp(firstVisibleItem);
            } else if (lastFirstVisible < firstVisibleItem) {
                onScrolledDown(firstVisibleItem);
            }

            lastFirstVisible = firstVisibleItem;
            onPageChanged(firstVisibleItem);
        }
    }

    @Override
    final public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // States 1 and 0 are RecyclerView's dragging and idle; settling (2) neither fires nor
        // re-arms.
        if (newState == 1 && idle) {
            idle = false;
            onLoadMore();
        } else if (newState == 0) {
            idle = true;
        }
    }

    public abstract void onLoadMore();

    public abstract void onScrolledUp(int index);

    public abstract void onScrolledDown(int index);

    public abstract void onPageChanged(int index);
}
