/*
 * Drives the picture grid of SelectLocalPicturesActivity from a list of PictureSelectState items
 * given to setItems. A cell is either the camera cell, which is position 0 while the all-pictures
 * folder is selected, or a picture loaded through the activity's imageLoader. The selection
 * overlay shows only on checked items. Cells are recycled through a PictureViewHolder tag, so each
 * branch of getView resets the scale type, background and overlay that an earlier item may have
 * changed.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class PictureAdapter extends BaseAdapter {
    final SelectLocalPicturesActivity activity;
    /**
     * This is only a scratch slot for the current getView call; each cell keeps its own holder in
     * its view tag.
     */
    private PictureViewHolder holder = null;
    /**
     * setItems stores the caller's list itself. PictureSelectHandler passes activity.pictures, so
     * the adapter and the activity work on one list.
     */
    private ArrayList<PictureSelectState> items = new ArrayList<>();

    PictureAdapter(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
    }

    public final void setItems(ArrayList<PictureSelectState> arrayList) {
        this.items = arrayList;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        int selectVisibility = 0;
        if (view == null) {
            view = this.activity.inflater.inflate(R.layout.select_pictures_from_device_activity_item, viewGroup, false);
            this.holder = new PictureViewHolder(this.activity);
            this.holder.imageView = (TuKuImageView) view.findViewById(R.id.imageView1);
            // The image size is fixed once per inflated cell, from activity.imageSize.
            this.holder.imageView.setImageSize(this.activity.imageSize);
            this.holder.selectLayout = (LinearLayout) view.findViewById(R.id.linearLayout_select);
            this.holder.rootLayout = (LinearLayout) view.findViewById(R.id.linearLayout_root);
            view.setTag(this.holder);
        } else {
            this.holder = (PictureViewHolder) view.getTag();
        }
        PictureSelectState pictureSelectState = this.items.get(i);
        LinearLayout linearLayout;
        int overlayVisibility;
        if (this.activity.selectedFolderIndex == 0 && i == 0) {
            // camera entry of the "all" folder
            this.holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.holder.rootLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.new_gray1));
            this.holder.imageView.setImageResource(R.drawable.icon_camera_white);
            linearLayout = this.holder.selectLayout;
            overlayVisibility = 8;
        } else {
            this.holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.holder.rootLayout.setBackgroundColor(0);
            // The last argument is !canLoadImage, which is true while the grid is flinging. It is
            // passed to the loader along with the path and startTime.
            this.activity.imageLoader.loadImage(this.holder.imageView, pictureSelectState.text, pictureSelectState.startTime, !this.activity.canLoadImage);
            LinearLayout linearLayout2 = this.holder.selectLayout;
            // selectVisibility starts as VISIBLE (0), so checked items show the overlay and
            // unchecked items get GONE (8).
            if (!pictureSelectState.checked) {
                selectVisibility = 8;
            }
            linearLayout = linearLayout2;
            overlayVisibility = selectVisibility;
        }
        linearLayout.setVisibility(overlayVisibility);
        return view;
    }
}
