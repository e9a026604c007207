/*
 * Caches a comment row's child views so CommentAdapter can rebind a recycled row without calling
 * findViewById again. It is stored as the row view's tag.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

final class CommentViewHolder {
    private final CommentAdapter adapter;

    TextView nickView;
    TextView descView;
    TextView timeView;
    ETNetworkImageView avatarView;
    ImageView moreView;

    CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
