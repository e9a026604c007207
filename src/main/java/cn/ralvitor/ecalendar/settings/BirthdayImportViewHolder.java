/*
 * Caches the child views of one import list row so that BirthdayImportAdapter.getView can rebind a
 * recycled row without looking them up again.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ImageViewCustom;

final class BirthdayImportViewHolder {
    LinearLayout layout;
    ImageViewCustom icon;
    TextView nameView;
    TextView dateView;
    ImageView selectImage;
    final BirthdayImportAdapter adapter;

    BirthdayImportViewHolder(BirthdayImportAdapter adapter) {
        this.adapter = adapter;
    }
}
