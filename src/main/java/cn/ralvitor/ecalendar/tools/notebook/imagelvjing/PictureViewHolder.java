/*
 * Caches the image, root and overlay views of one grid cell, so PictureAdapter looks them up only
 * once per inflated cell.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.widget.LinearLayout;

final class PictureViewHolder {
    final SelectLocalPicturesActivity activity;
    TuKuImageView imageView;
    LinearLayout rootLayout;
    LinearLayout selectLayout;

    PictureViewHolder(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
    }
}
