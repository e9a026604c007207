/*
 * Feeds the folder list of SelectLocalPicturesActivity with one row per entry of the activity's
 * folders list, showing each PictureFolder's name, count and cover. Rows are reused through a
 * FolderViewHolder stored as the view tag, so each row inflates and looks up its child views only
 * once. The adapter keeps no data of its own, so whoever changes folders must call
 * notifyDataSetChanged afterwards, as the folder click and handler code do.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import im.ecloud.ecalendar.pro.R;

final class FolderAdapter extends BaseAdapter {
    final SelectLocalPicturesActivity activity;

    FolderAdapter(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
    }

    @Override
    public final int getCount() {
        // The count follows the activity's list live, and entry 0 is the all-pictures entry that
        // the folder loader adds before the queried folders.
        return this.activity.folders.size();
    }

    @Override
    public final Object getItem(int i) {
        // getItem returns null and getItemId returns 0, so callers read folders.get(position)
        // directly, as FolderClickListener does.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        FolderViewHolder folderViewHolder;
        // A recycled row already carries its holder in its tag, so only a new row is inflated and
        // wired up.
        if (view == null) {
            view = this.activity.inflater.inflate(R.layout.folder_select_item, null);
            folderViewHolder = new FolderViewHolder(this.activity);
            folderViewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            folderViewHolder.countView = (TextView) view.findViewById(R.id.tv_count);
            folderViewHolder.coverView = (ETNetworkImageView) view.findViewById(R.id.imageView1);
            view.setTag(folderViewHolder);
        } else {
            folderViewHolder = (FolderViewHolder) view.getTag();
        }
        PictureFolder pictureFolder = this.activity.folders.get(i);
        folderViewHolder.nameView.setText(pictureFolder.name);
        // The folder query never sets a count for row 0, so its count text is made INVISIBLE (4),
        // which keeps its space. Other rows are VISIBLE (0) and show a count of 12 as "(12)".
        if (i == 0) {
            folderViewHolder.countView.setVisibility(4);
        } else {
            folderViewHolder.countView.setVisibility(0);
            TextView textView = folderViewHolder.countView;
            StringBuilder stringBuilder = new StringBuilder();
            textView.setText(stringBuilder.append("(").append(pictureFolder.count).append(")").toString());
        }
        // Rows are reused, so the cover is set on every call to replace the image of the folder
        // the row showed before.
        folderViewHolder.coverView.loadImage2(pictureFolder.cover, -1);
        return view;
    }
}
