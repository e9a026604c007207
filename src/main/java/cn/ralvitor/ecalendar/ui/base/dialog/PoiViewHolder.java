/*
 * Keeps the address and region text views of one result row, so PoiResultAdapter can refill a
 * recycled row without looking them up again.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.widget.TextView;

public final class PoiViewHolder {
    final PoiResultAdapter adapter;
    TextView addressView;
    TextView regionView;

    public PoiViewHolder(PoiResultAdapter adapter) {
        this.adapter = adapter;
    }
}
