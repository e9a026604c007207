/*
 * Adapts the activity's groups list to rows of notebookgroup_item, reading that list on every call
 * so rows follow whatever NoteBookGroupHandler last placed in it. Recycled rows keep a
 * GroupViewHolder as their tag. Each row shows the note count, the label name, and either the
 * label's network image or a fixed icon glyph tinted with the brand color.
 */
package cn.ralvitor.ecalendar.group;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.BaseCalendarAdapter;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.ui.base.ETIconTextView;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

/**
 * Adapter showing the groups of NoteBookGroupActivity.
 */
final class GroupAdapter extends BaseCalendarAdapter {
    NoteBookGroupActivity activity;
    /**
     * Holds the holder of the row most recently bound; getView reassigns it on each call, so it is
     * only meaningful inside that call.
     */
    GroupViewHolder holder;
    private Activity hostActivity;

    public GroupAdapter(NoteBookGroupActivity activity, Activity host) {
        this.activity = activity;
        hostActivity = host;
    }

    @Override
    public int getCount() {
        return activity.groups.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = hostActivity.getLayoutInflater().inflate(
                    R.layout.notebookgroup_item, null);
            holder = new GroupViewHolder(activity);
            holder.countView = (android.widget.TextView) convertView.findViewById(R.id.tv_data_count);
            holder.titleView = (android.widget.TextView) convertView.findViewById(R.id.tv_group_name);
            holder.imageView = (ETNetworkImageView) convertView.findViewById(R.id.group_image);
            holder.imageView.setScaleMode(ImageOptions.defaultScale);
            holder.imageView.setCornerRadius(10);
            holder.iconView = (cn.ralvitor.ecalendar.ui.base.ETIconTextView) convertView.findViewById(R.id.etv_image);
            holder.iconView.setText("\uE609");
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        NoteLabel label = activity.groups.get(position);
        // When isAdd is false the list starts with the All entry at 0 and the default entry at 1,
        // otherwise with only the default entry at 0; rows at or below this index always get the
        // icon. For example, with isAdd false, row 1 shows the icon even if it has an image, while
        // row 2 with an image loads it.
        int differenceGround = activity.isAdd ? 0 : 1;
        if (label != null) {
            if (position > differenceGround && !TextUtils.isEmpty(label.image)) {
                holder.iconView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.loadImage2(label.image, -1);
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setTextColor(AppConfig.brandColor);
            }
        }
        if (label != null && position < activity.groups.size()) {

            // A count of -1 marks an entry without a count, such as the system calendar entry, and
            // leaves the count text blank.
            if (label.noteCount == -1) {
                holder.countView.setText("");
            } else {
                holder.countView.setText(String.valueOf(label.noteCount));
            }

            holder.titleView.setText(label.labelName);
            // -32 and -33 are the system calendar and holiday entries added by the handler; they
            // get the icon even when the branch above chose an image.
            if (label.id == -32 || label.id == -33) {
                holder.imageView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setTextColor(AppConfig.brandColor);
            }
        }
        return convertView;
    }
}
