package cn.ralvitor.ecalendar.tools.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.tools.spinnerwheel.adapters.TextWheelAdapter;

/**
 * A horizontal wheel: the adapter's items sit in a row of equal slots, the current item in the
 * middle slot. Scrolling or flinging settles on the nearest item, and a tapped item scrolls to the
 * middle; either way it becomes the current item.
 */
public class WheelHorizontalView extends HorizontalScrollView {
    private final LinearLayout itemsLayout;
    private OnItemChangedListener itemChangedListener;
    private OnItemViewListener itemViewListener;
    private int visibleItems = 5;
    private int currentItem = 0;
    private int itemWidth = 0;
    private boolean touching = false;
    private boolean scrollPending = false;

    /** Scrolls to the nearest item once scrolling has stopped, and makes it current. */
    private final Runnable snapTask = new Runnable() {
        @Override
        public void run() {
            if (itemWidth <= 0 || itemsLayout.getChildCount() == 0) {
                return;
            }
            int index = Math.round(getScrollX() / (float) itemWidth);
            index = Math.max(0, Math.min(index, itemsLayout.getChildCount() - 1));
            int target = index * itemWidth;
            if (getScrollX() != target) {
                smoothScrollTo(target, 0);
            }
            selectItem(index);
        }
    };

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Five slots: the current value with two neighbours on each side. */
    public void initCycleStyle() {
        setVisibleItems(5);
    }

    /** Three slots: the current value with one neighbour on each side. */
    public void initPlainStyle() {
        setVisibleItems(3);
    }

    private void setVisibleItems(int count) {
        visibleItems = count;
        itemWidth = 0;
        scrollToCurrent();
    }

    public void setViewAdapter(TextWheelAdapter adapter) {
        itemsLayout.removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getItem(i, itemsLayout);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    smoothScrollTo(index * itemWidth, 0);
                    selectItem(index);
                }
            });
            itemsLayout.addView(item, new LinearLayout.LayoutParams(
                    itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        View current = getItemView(currentItem);
        if (current != null && itemViewListener != null) {
            itemViewListener.onItemView(current);
        }
        scrollToCurrent();
    }

    public void setItemViewListener(OnItemViewListener listener) {
        itemViewListener = listener;
    }

    public void setItemChangedListener(OnItemChangedListener listener) {
        itemChangedListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes index current (clamped to the items) and scrolls it to the middle slot. */
    public void setCurrentItem(int index) {
        int count = itemsLayout.getChildCount();
        if (count == 0) {
            return;
        }
        selectItem(Math.max(0, Math.min(index, count - 1)));
        scrollToCurrent();
    }

    /** The view of item index, or null when there is no such item. */
    public View getItemView(int index) {
        if (index < 0 || index >= itemsLayout.getChildCount()) {
            return null;
        }
        return itemsLayout.getChildAt(index);
    }

    private void selectItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        if (itemChangedListener != null) {
            itemChangedListener.onItemChanged(old, index);
        }
    }

    /** Scrolls on the next layout pass, once the slots have their widths. */
    private void scrollToCurrent() {
        scrollPending = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending && itemWidth > 0) {
            // Kept pending while the row is still too short to reach the item (not re-measured yet).
            scrollTo(currentItem * itemWidth, 0);
            scrollPending = getScrollX() != currentItem * itemWidth;
        }
    }

    /**
     * Slots of width / visibleItems; side padding lets the first and last items reach the middle.
     * Set before the row is measured, so the same layout pass can scroll to the current item.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width > 0 && width / visibleItems != itemWidth) {
            itemWidth = width / visibleItems;
            int side = (width - itemWidth) / 2;
            itemsLayout.setPadding(side, 0, side, 0);
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                itemsLayout.getChildAt(i).getLayoutParams().width = itemWidth;
            }
            scrollPending = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        boolean handled = super.onTouchEvent(ev);
        if (!touching) {
            removeCallbacks(snapTask);
            postDelayed(snapTask, 80);
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!touching) {
            removeCallbacks(snapTask);
            postDelayed(snapTask, 80);
        }
    }
}
