/*
 * Adjusts a memo row's content line limit after the row is laid out, when the title's line count
 * is known, and then detaches itself so it runs only once per attachment.
 */
package cn.ralvitor.ecalendar.ui.memo;

import android.view.View;

import cn.ralvitor.ecalendar.common.MLog;

final class TitleLayoutListener implements View.OnLayoutChangeListener {
    final MemoViewHolder holder;

    TitleLayoutListener(final MemoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        // a two-line title leaves room for only one content line
        if (this.holder.titleView.getLineCount() == 2) {
        	holder.contentView.setMaxLines(1);
        }
        else {
        	// Any other count, including 1 or more than 2, allows two content lines.
        	holder.contentView.setMaxLines(2);
        }
        this.holder.itemView.removeOnLayoutChangeListener(this);
        MLog.d("\u8c03\u7528LayoutChangeListener");
    }
}
