/*
 * The list tracks a window of adapter positions: leftIndex is the last position before the first
 * child and rightIndex the next position after the last child. Each layout pass clamps
 * scrollOffset to the range 0 to maxX and takes dx = currentX - scrollOffset. It then drops
 * children pushed past either edge into a reuse queue, fills gaps from the adapter with queued
 * views, and shifts and lays out the children. Down and fling gestures from the gesture listener
 * drive the Scroller, and while it runs another layout pass is posted. A data change marks the
 * list for a rebuild at the same scroll position.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * Horizontally scrolling list: lays out only the adapter views that fit, recycles the ones that
 * scroll off, and scrolls by drag and fling. Child i shows adapter position leftIndex + 1 + i.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    int leftIndex = -1;
    private int rightIndex = 0;
    /** Requested scroll position; layout moves the children to it. */
    int scrollOffset;
    private int currentX;
    /**
     * Largest allowed scrollOffset. It stays unbounded until the last adapter item has been added,
     * and is then set so that item's right edge meets the view's right edge.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left coordinate of the first child. It goes negative as content scrolls left and is adjusted
     * whenever children are added or removed at the left.
     */
    private int displayOffset = 0;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Views removed at either edge, passed back to the adapter as convertView when new positions
     * are added.
     */
    private final LinkedList<View> removedViews = new LinkedList<View>();
    AbsListView.OnScrollListener scrollListener;
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;
    private boolean dataChanged = false;
    private final HorizontalDataObserver dataObserver = new HorizontalDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalGestureListener(this));
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Keeps the scroll position; the children are rebuilt at the next layout. */
    final void resetAdapterState() {
        dataChanged = true;
    }

    /** Back to the start with no children. */
    final synchronized void reset() {
        leftIndex = -1;
        rightIndex = 0;
        displayOffset = 0;
        currentX = 0;
        scrollOffset = 0;
        maxX = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // reset() zeroes the scroll position, so the old one is saved and restored and the
            // rebuilt list reappears where it was.
            int oldX = currentX;
            reset();
            scrollOffset = oldX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
        }
        if (scrollOffset <= 0) {
            scrollOffset = 0;
            scroller.forceFinished(true);
        }
        if (scrollOffset >= maxX) {
            scrollOffset = maxX;
            scroller.forceFinished(true);
        }
        // A negative dx moves the content left. Example: currentX 100 and scrollOffset 160 give dx
        // -60, so every child shifts 60 px left.
        int dx = currentX - scrollOffset;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = scrollOffset;
        // A fling keeps posting layouts until the Scroller ends or a clamp above forces it
        // finished.
        if (!scroller.isFinished()) {
            post(new HorizontalLayoutRunnable(this));
        }
    }

    private void addAndMeasureChild(View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    private void fillList(int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        while (edge + dx < getWidth() && rightIndex < adapter.getCount()) {
            View v = adapter.getView(rightIndex, removedViews.poll(), this);
            addAndMeasureChild(v, -1);
            edge += v.getMeasuredWidth();
            if (rightIndex == adapter.getCount() - 1) {
                // maxX becomes known when the last item is added. Example: currentX 0, edge 900
                // and width 600 give maxX 300. Content narrower than the view gives a negative
                // value, which is clamped to 0.
                maxX = currentX + edge - getWidth();
                if (maxX < 0) {
                    maxX = 0;
                }
            }
            rightIndex++;
        }
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        // Items are added at the front while the first child's shifted left edge is still right of
        // 0 and earlier positions remain. displayOffset moves left by each added width so
        // positionItems places those items ahead of the others.
        while (edge + dx > 0 && leftIndex >= 0) {
            View v = adapter.getView(leftIndex, removedViews.poll(), this);
            addAndMeasureChild(v, 0);
            edge -= v.getMeasuredWidth();
            leftIndex--;
            displayOffset -= v.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child is dropped only when it is wholly off screen after the shift. Its width goes
        // into displayOffset so the next child takes its place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // displayOffset holds the first child's left edge before the shift, so adding dx gives
            // its new left edge.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                // Each child starts after the previous child's width plus that child's right
                // padding.
                left += width + child.getPaddingRight();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // Every event goes to the gesture detector as well, even when a child handles it, so downs
        // and flings are always seen.
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    final boolean handleFling(float velocityX) {
        synchronized (this) {
            // Velocity is negated because a leftward fling, with negative velocity, must increase
            // the offset. The fling is bounded to the range 0 to maxX.
            scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    final boolean handleDown() {
        // A touch stops any fling, so the list holds still under the finger.
        scroller.forceFinished(true);
        return true;
    }
}
