/*
 * Lays out image tags as a vertical stack of horizontal rows, five per row, with at most nine
 * cells visible, and removes cells while keeping the grid packed. setTags builds the rows and the
 * tagViews list in reading order. Each cell reports through TagGridListener, which calls the
 * callback and then removeTagView. removeTagView relies on rows, columnsPerRow, tagViews and
 * maxVisible as setTags left them, so setTags must run first.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

/**
 * Tag网格布局
 *
 */
public final class TagGridLayout extends LinearLayout {

    /**
     * One LinearLayout per grid row, in top-to-bottom order.
     */
    LinearLayout[] rows;
    int columnsPerRow = 0;
    private ArrayList<String> tags;
    private int tagCount = 0;
    /**
     * Cells in reading order; each index matches the position its cell was built with, until
     * removals renumber them.
     */
    ArrayList<ImageItemView> tagViews = new ArrayList<>();
    int maxVisible = 0;
    private boolean selectable = false;
    private Activity activity;
    TagGridCallback tagCallback;

    /**
     * 图片监听器
     */
    ImageActionListener itemListener = new TagGridListener(this);

    /**
     * 移除指定位置的图片，后面的图片依次前移
     */
    static void removeTagView(TagGridLayout layout, ImageItemView tagView, int position) {
        // Only the row that holds the position loses its cell. Each later row then gives its first
        // cell to the row above, and rows left empty are hidden. For example, with 12 tags,
        // removing position 2 takes a cell from row 0, moves row 1's first cell into row 0, and
        // moves row 2's first cell into row 1.
        for (int i = 0; i < layout.rows.length; i++) {
            if (position < layout.columnsPerRow * (i + 1) && position >= layout.columnsPerRow * i) {
                layout.rows[i].removeView(tagView);
                if (i < layout.rows.length - 1) {
                    for (int j = i; j < layout.rows.length - 1; j++) {
                        if (layout.rows[j + 1].getChildCount() > 0) {
                            View view = layout.rows[j + 1].getChildAt(0);
                            layout.rows[j + 1].removeView(view);
                            layout.rows[j].addView(view);
                            if (layout.rows[j + 1].getChildCount() <= 0) {
                                layout.rows[j + 1].setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            }
        }
        // Renumbering starts at the removed cell, which is still in the list, so every cell from
        // that index on moves down by one.
        for (int k = position; k < layout.tagViews.size(); k++) {
            ImageItemView view = layout.tagViews.get(k);
            view.setPosition(view.getPosition() - 1);
        }
        layout.tagViews.remove(position);
        // When the count drops to exactly nine, the cell now at index 8, which was built hidden as
        // the tenth, is shown.
        if (layout.tagViews.size() == layout.maxVisible) {
            layout.tagViews.get(layout.maxVisible - 1).setVisibility(View.VISIBLE);
        }
    }

    public TagGridLayout(Activity context) {
        super(context);
        activity = context;
        setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * 添加标签
     */
    public void setTags(ArrayList<String> items) {
        // Every call fixes the column count, the visible limit and the selectable flag to these
        // values.
        this.columnsPerRow = 5;
        this.tags = items;
        this.tagCount = tags.size();
        this.maxVisible = 9;
        this.selectable = true;
        // The cell side is AppConfig.pageStart less 64 dp (8 dp per column plus 24), divided by 5.
        // If pageStart is 1080 and 64 dp is 192 px, each cell is 177 px.
        int s = (AppConfig.pageStart - CalendarUtils.dipToPx(activity, (float) (8 * columnsPerRow + 24))) / columnsPerRow;
        LayoutParams lp2 = new LayoutParams(s, s);
        lp2.setMargins(4, 4, 4, 4);
        lp2.gravity = Gravity.CENTER;
        int fillLast = tagCount % columnsPerRow;
        // The row count rounds up: 12 tags give 3 rows with 2 cells in the last, and 10 tags give
        // 2 full rows.
        int rowsNum = tagCount % columnsPerRow > 0 ? tagCount / columnsPerRow + 1
                : tagCount / columnsPerRow;

        rows = new LinearLayout[rowsNum];
        tagViews.clear();
        for (int i = 0; i < rowsNum; i++) {
            rows[i] = new LinearLayout(activity);
            rows[i].setOrientation(LinearLayout.HORIZONTAL);
            rows[i].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (i == rowsNum - 1) {
                int end = fillLast > 0 ? fillLast : columnsPerRow;
                for (int p = 0; p < end; p++) {
                    ImageItemView tagView = new ImageItemView(activity, tags.get(i * columnsPerRow + p), i
                            * columnsPerRow + p);
                    tagView.setLayoutParams(lp2);
                    // Only the last row turns an empty tag string into the add-image cell; full
                    // rows always call setImage.
                    if (!TextUtils.isEmpty(tags.get(i * columnsPerRow + p))) {
                        tagView.setImage(tags.get(i * columnsPerRow + p), selectable);
                    } else {
                        tagView.setAddImage();
                    }
                    tagView.setListener(itemListener);
                    // Cells at index 9 or above are built hidden.
                    if (i * columnsPerRow + p >= maxVisible) {
                        tagView.setVisibility(View.GONE);
                    }
                    rows[i].addView(tagView);
                    tagViews.add(tagView);

                }

            } else {
                for (int p = 0; p < columnsPerRow; p++) {
                    ImageItemView tagView = new ImageItemView(activity, tags.get(i * columnsPerRow + p), i
                            * columnsPerRow + p);
                    tagView.setLayoutParams(lp2);
                    tagView.setImage(tags.get(i * columnsPerRow + p), selectable);
                    tagView.setListener(itemListener);
                    if (i * columnsPerRow + p >= maxVisible) {
                        tagView.setVisibility(View.GONE);
                    }
                    rows[i].addView(tagView);
                    tagViews.add(tagView);
                }
            }
            addView(rows[i]);
        }
    }

    /**
     * 设置监听器
     */
    public void setOnTagListener(TagGridCallback callback) {
        tagCallback = callback;
    }
}
