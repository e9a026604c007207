/*
 * Holds one row's child views, found once in BirthdayAdapter.getView and stored as the row's tag
 * so recycled rows skip the lookups.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ImageViewCustom;

final class BirthdayViewHolder {
	LinearLayout rootLayout;
    ImageViewCustom avatarImage;
    TextView nameText;
    TextView dateText;
    ImageView selectIcon;
    final BirthdayAdapter adapter;

    BirthdayViewHolder(BirthdayAdapter birthdayAdapter) {
        this.adapter = birthdayAdapter;
    }
}
