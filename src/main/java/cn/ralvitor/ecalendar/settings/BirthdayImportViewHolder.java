package cn.ralvitor.ecalendar.settings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ImageViewCustom;

/**
 * Caches one row's views, so getView looks them up only when inflating a new row.
 */
final class BirthdayImportViewHolder {
    LinearLayout layout;
    ImageViewCustom icon;
    TextView nameView;
    TextView dateView;
    ImageView selectImage;
    final BirthdayImportAdapter adapter;

    private BirthdayImportViewHolder(BirthdayImportAdapter adapter) {
        this.adapter = adapter;
    }

    // Package-level entry to the private constructor; the byte argument is ignored.
    BirthdayImportViewHolder(BirthdayImportAdapter adapter, byte unused) {
        this(adapter);
    }
}
