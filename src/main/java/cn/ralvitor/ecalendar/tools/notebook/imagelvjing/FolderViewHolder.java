/*
 * Holds the name, count and cover views of one folder row, so FolderAdapter finds them once per
 * inflated row and reuses them through the view tag.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

final class FolderViewHolder {
    final SelectLocalPicturesActivity activity;
    ETNetworkImageView coverView;
    TextView countView;
    TextView nameView;

    FolderViewHolder(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
    }
}
