/*
 * Lays out children left to right and wraps to a new row when the next child, margins included,
 * would pass the container's width. onMeasure runs this wrapping to size itself when it is not
 * given an exact size. onLayout repeats the same wrapping to fill rows and rowHeights, then places
 * each child at running left and top offsets. Every child must carry MarginLayoutParams, which the
 * generateLayoutParams overrides supply.
 */
package cn.ralvitor.ecalendar.tools.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * 存储所有的View，按行记录
     */
    private List<List<View>> rows = new ArrayList<>();
    /**
     * 记录每一行的最大高度
     */
    private List<Integer> rowHeights = new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Wraps params of any other type so that the MarginLayoutParams casts in measure and
        // layout succeed.
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the parent in both directions.
        return new ViewGroup.MarginLayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量子View
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //父控件传进来的宽度和高度以及对应的约束模式
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        // selfWidth is the limit for wrapping; both sizes are used as they are only when their
        // mode is EXACTLY.
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int flowLayoutWidth = 0;
        int flowLayoutHeight = 0;


        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            //测量子View的宽、高
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams childViewMarginLayoutParams = (MarginLayoutParams) childView
                    .getLayoutParams();
            //得到child的宽度
            int childWidth = childView.getMeasuredWidth() + childViewMarginLayoutParams.leftMargin
                    + childViewMarginLayoutParams.rightMargin;
            //得到child的高度
            int childHeight = childView.getMeasuredHeight() + childViewMarginLayoutParams.topMargin
                    + childViewMarginLayoutParams.bottomMargin;
            // Example with width 100 and children 60, 50 and 30 wide: 60 fits, 60+50 wraps with
            // the width so far at 60, and 50+30=80 stays on row two, so the final width is 80.
            if (lineWidth + childWidth > selfWidth) {//换行
                //宽度取最大那个
                flowLayoutWidth = Math.max(flowLayoutWidth, Math.max(lineWidth, childWidth));
                lineWidth = childWidth;
                //叠加高度
                flowLayoutHeight += lineHeight;
                lineHeight = childHeight;
            } else {//不换行
                //此时高度取行高最大那个
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // The last row is added only when the last child is reached, so with no children the
            // content size is 0 by 0.
            if (i == childCount - 1) {
                //现有宽度和目前最大宽度比较
                flowLayoutWidth = Math.max(flowLayoutWidth, lineWidth);
                //最后一行就相加上去
                flowLayoutHeight += lineHeight;
            }
        }
        // In any mode other than EXACTLY the content size is reported unchanged.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? selfWidth : flowLayoutWidth, modeHeight == MeasureSpec
                .EXACTLY ? selfHeight : flowLayoutHeight);
    }

    /**
     * Repeats onMeasure's wrapping using getWidth(), so the rows built here match the height that
     * was measured.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //清空询控件，防止重复重新摆放
        rows.clear();
        rowHeights.clear();
        //得到容器宽度
        int selfWidth = getWidth();
        //按行记录View
        List<View> lineViews = new ArrayList<>();
        //该行的宽度
        int lineWidth = 0;
        //行高（取目前为止的最大值）
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int j = 0; j < childCount; j++) {
            View childView = getChildAt(j);
            ViewGroup.MarginLayoutParams childMarginLayoutParams = (ViewGroup.MarginLayoutParams) childView
                    .getLayoutParams();
            //记录子View宽高
            int childViewWidth = childView.getMeasuredWidth();
            int childViewHeight = childView.getMeasuredHeight();
            // As in onMeasure, a child wider than the container still wraps even on an empty row,
            // which leaves an empty row of height 0 before it.
            if (childViewWidth + childMarginLayoutParams.leftMargin + childMarginLayoutParams.rightMargin + lineWidth >
                    selfWidth) {
                //换行，存储上一行的高度和View
                rowHeights.add(lineHeight);
                rows.add(lineViews);
                //重置
                lineWidth = 0;
                lineHeight = 0;
                lineViews = new ArrayList<>();
            }
            lineWidth +=
                    childViewWidth + childMarginLayoutParams.leftMargin + childMarginLayoutParams.rightMargin;
            lineHeight =
                    Math.max(lineHeight, childViewHeight + childMarginLayoutParams.topMargin + childMarginLayoutParams
                            .bottomMargin);
            //记录控件
            lineViews.add(childView);
        }
        //记录最后一行
        rowHeights.add(lineHeight);
        rows.add(lineViews);
        //设置子View的位置
        //当前左上角位置
        int layoutXLeft = 0;
        int layoutYTop = 0;
        for (int j = 0, rowSize = rows.size(); j < rowSize; j++) {
            //得到当前行的所有View
            List<View> viewList = rows.get(j);
            //该行的高度
            int rowHeight = rowHeights.get(j);
            //遍历每行View
            for (int k = 0; k < viewList.size(); k++) {
                View childView = viewList.get(k);
                // GONE children take no space here, even though their measured size still counted
                // during the wrapping above.
                if (childView.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams childMarginLayoutParams = (MarginLayoutParams)
                        childView.getLayoutParams();
                // Each child sits at the row's running left plus its own left margin; rows are
                // stacked by rowHeights, with every child aligned to the top of its row.
                int left = layoutXLeft + childMarginLayoutParams.leftMargin;
                int top = layoutYTop + childMarginLayoutParams.topMargin;
                //对子View进行布局
                childView.layout(left, top, left + childView.getMeasuredWidth(), top + childView.getMeasuredHeight());
                //起点后移
                layoutXLeft += childView.getMeasuredWidth() + childMarginLayoutParams.rightMargin + childMarginLayoutParams.leftMargin;
            }
            //最左边还原
            layoutXLeft = 0;
            //加上上一行的高度
            layoutYTop += rowHeight;
        }
    }

}
