/*
 * Caches the child views of one feedback list row so FeedBackListAdapter can rebind a recycled row
 * without looking them up again. The adapter fills the view fields when a row is inflated and
 * stores the holder in the row's tag.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

final class FeedBackViewHolder{
	ETNetworkImageView avatarView;
	final FeedBackListAdapter adapter;
	ETNetworkImageView firstPicView;
	LinearLayout actionLayout;
	RelativeLayout headerLayout;
	TextView nickView;
	RelativeLayout picLayout;
	TextView picNumView;
	TextView replyCountView;
	ETNetworkImageView secondPicView;
	TextView descView;
	TextView timeView;
	ImageView moreView;
	ETNetworkImageView thirdPicView;

	FeedBackViewHolder(FeedBackListAdapter adapter)
	{
		super();
	    this.adapter = adapter;
	}
}
