/*
 * Holds one ring row's views; they are filled once when RingAdapter inflates the row and read back
 * from the view tag.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

final class RingViewHolder {
    public CheckBox checkBox;
    public TextView nameText;
    public Button playButton;
    public TextView subtitleText;
    final RingAdapter adapter;

    RingViewHolder(RingAdapter adapter) {
        this.adapter = adapter;
    }
}
