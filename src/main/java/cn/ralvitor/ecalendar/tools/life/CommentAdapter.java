/*
 * Binds the activity's comments list to list rows. A row layout is inflated only when no recycled
 * view is passed in, and its child views are cached in a CommentViewHolder kept as the view's tag.
 * Each bind sets the nick, avatar, time and text. When the comment is a reply, the text starts
 * with a colored @nick. The more button is shown only when isOwn is 1.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

final class CommentAdapter extends BaseAdapter {
    private final FeedBackDetailsActivity activity;

    CommentAdapter(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    CommentViewHolder holder;

    @Override
    public final int getCount() {
        return this.activity.comments.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position, not the Comment; callers read activity.comments directly.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With a null parent, the inflater does not apply layout params from the item's root
            // element.
            convertView = LayoutInflater.from(this.activity.appContext).inflate(R.layout.feed_back_details_activity_item, null);
            this.holder = new CommentViewHolder(this);
            this.holder.nickView = (TextView) convertView.findViewById(R.id.textView_nick);
            this.holder.descView = (TextView) convertView.findViewById(R.id.textView_desc);
            this.holder.timeView = (TextView) convertView.findViewById(R.id.textView_time);
            this.holder.avatarView = (ETNetworkImageView) convertView.findViewById(R.id.imageView2);
            this.holder.avatarView.setScaleMode(ImageOptions.CIRCLE);
            this.holder.moreView = (ImageView) convertView.findViewById(R.id.imageView_more);
            convertView.setTag(this.holder);
        } else {
            this.holder = (CommentViewHolder) convertView.getTag();
        }
        // Any binding failure is printed, and the row is returned with whatever values were set
        // before the failure.
        try {
            Comment comment = (Comment) this.activity.comments.get(position);
            if (comment.isOwn == 1) {
                this.holder.moreView.setVisibility(View.VISIBLE);
                this.holder.moreView.setOnClickListener(this.activity.refreshClickListener);
            } else {
                // GONE must be set explicitly, because a recycled row may still show the button
                // from an owned comment.
                this.holder.moreView.setVisibility(View.GONE);
            }
            this.holder.nickView.setText(comment.nick);
            this.holder.avatarView.loadImage2(comment.avatar, R.drawable.app_avatar);
            // The text is built with append, so it is cleared first; otherwise a recycled row
            // would keep its old text.
            this.holder.descView.setText("");
            if (!TextUtils.isEmpty(comment.replyNick)) {
                // The prefix is HTML, so only the @nick part gets the color. For example,
                // replyNick "abc" shows a colored "@abc:" followed by the content.
                this.holder.descView.append(Html.fromHtml("<font color='#00a1f2'>@" + comment.replyNick + ":</font>"));
            }
            this.holder.descView.append(comment.content);
            this.holder.timeView.setText(comment.createTime);
            // Written on every bind, so a recycled button carries its new row index.
            this.holder.moreView.setTag(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
