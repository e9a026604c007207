/*
 * Keeps the three text views of one detail row, so DuociDetailAdapter can reuse a recycled row
 * through its tag.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.widget.TextView;

final class DuociDetailViewHolder {
    TextView numberText;
    TextView timeText;
    TextView ampmText;
    final DuociDetailAdapter adapter;

    DuociDetailViewHolder(DuociDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
