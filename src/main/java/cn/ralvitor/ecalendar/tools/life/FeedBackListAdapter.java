/*
 * Binds the activity's threadList of NoteData entries to rows of the feedback list. Each row is
 * inflated once, its child views are cached in a FeedBackViewHolder stored in the view's tag, and
 * recycled rows reuse that holder. Picture slots are sized from the activity's itemWidth and
 * itemHeight. The more button and the action area carry the row position in their tags for the
 * activity's shared click listeners.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.notebook.NoteData;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

final class FeedBackListAdapter extends BaseAdapter{
	/**
	 * Holds the holder of the row being bound; it is reassigned on each getView call, so it only
	 * has meaning inside that call.
	 */
	FeedBackViewHolder holder;
	final FeedBackListActivity activity;

	FeedBackListAdapter(FeedBackListActivity activity)
	{
		super();
	    this.activity = activity;
	}

	@Override
	public final int getCount()
	{
		return activity.threadList.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Returns the position itself rather than the NoteData entry.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return (long)position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		// Sizing and listener setup happen only on inflation, because recycled rows already have
		// them.
		if(view == null)
		{
			view = LayoutInflater.from(activity.context).inflate(R.layout.feed_back_item, parent, false);
			holder = new FeedBackViewHolder(this);
			holder.headerLayout = (RelativeLayout)view.findViewById(R.id.relativeLayout1);
			holder.nickView = (TextView)view.findViewById(R.id.textView_nick);
			holder.descView = (TextView)view.findViewById(R.id.textView_desc);
			holder.moreView = (ImageView)view.findViewById(R.id.iv_more);
			holder.picNumView = (TextView)view.findViewById(R.id.textView_picNum);
			holder.avatarView = (ETNetworkImageView)view.findViewById(R.id.imageView2);
			holder.avatarView.setScaleMode(ImageOptions.AVATAR);
			holder.picLayout = (RelativeLayout)view.findViewById(R.id.relativeLayout_pic);
			holder.firstPicView = (ETNetworkImageView)view.findViewById(R.id.imageView_1);
			holder.secondPicView = (ETNetworkImageView)view.findViewById(R.id.imageView_2);
			holder.thirdPicView = (ETNetworkImageView)view.findViewById(R.id.imageView_3);
			// The picture strip gets itemHeight as its height, and each of the three slots gets
			// itemWidth by itemHeight, both cast to int.
			RelativeLayout.LayoutParams picLayoutParams = (RelativeLayout.LayoutParams)holder.picLayout.getLayoutParams();
			picLayoutParams.height = (int)activity.itemHeight;
			holder.picLayout.setLayoutParams(picLayoutParams);
			RelativeLayout.LayoutParams firstPicParams = (RelativeLayout.LayoutParams)holder.firstPicView.getLayoutParams();
			firstPicParams.width = (int)activity.itemWidth;
			firstPicParams.height = (int)activity.itemHeight;
			holder.firstPicView.setLayoutParams(firstPicParams);
			RelativeLayout.LayoutParams secondPicParams = (RelativeLayout.LayoutParams)holder.secondPicView.getLayoutParams();
			secondPicParams.width = (int)activity.itemWidth;
			secondPicParams.height = (int)activity.itemHeight;
			holder.secondPicView.setLayoutParams(secondPicParams);
			RelativeLayout.LayoutParams thirdPicParams = (RelativeLayout.LayoutParams)holder.thirdPicView.getLayoutParams();
			thirdPicParams.width = (int)activity.itemWidth;
			thirdPicParams.height = (int)activity.itemHeight;
			holder.thirdPicView.setLayoutParams(thirdPicParams);
			holder.timeView = (TextView)view.findViewById(R.id.tv_time);
			holder.actionLayout = (LinearLayout)view.findViewById(R.id.linearLayout_action3);
			holder.replyCountView = (TextView)view.findViewById(R.id.tv_pinglun);
			holder.moreView.setOnClickListener(activity.itemMenuClickListener);
			holder.actionLayout.setOnClickListener(activity.openDetailsClickListener);
			view.setTag(holder);
		}else
		{
			holder = (FeedBackViewHolder)view.getTag();
		}
		
		// A failure while binding, such as a tag that Long.parseLong cannot read, is caught, and
		// the rest of the row keeps whatever it showed before.
		try
		{
			NoteData data = (NoteData)activity.threadList.get(position);
			// The nick view shows data.time, the avatar loads from data.author, and the time view
			// formats data.tag read as a long.
			holder.nickView.setText(data.time);
			holder.avatarView.loadImage2(data.author, R.drawable.img_default);
			if(TextUtils.isEmpty(data.summary)){
				holder.descView.setVisibility(View.GONE);
			}else{
				holder.descView.setVisibility(View.VISIBLE);
				holder.descView.setText(data.summary);
			}
			holder.timeView.setText(CalendarUtils.formatTime(activity.context, false, Long.parseLong(data.tag)));
			int pictureCount = data.pictures.size();
			// Rows without pictures hide the strip and let the text run to 6 lines; rows with
			// pictures cut the text to 3.
			if(pictureCount <= 0){
				holder.picLayout.setVisibility(View.GONE);
				holder.descView.setMaxLines(6);
			}else{
				holder.descView.setMaxLines(3);
				holder.picLayout.setVisibility(View.VISIBLE);
				holder.firstPicView.loadImage2((String)data.pictures.get(0), -1);
				// Recycled rows may have hidden slots, so each branch sets the second and third
				// slots' visibility explicitly; for example, 2 pictures show slots one and two and
				// hide the third.
				if(pictureCount > 1){
					holder.secondPicView.setVisibility(View.VISIBLE);
					holder.secondPicView.loadImage2((String)data.pictures.get(1), -1);
					if(pictureCount > 2){
						holder.thirdPicView.setVisibility(View.VISIBLE);
						holder.thirdPicView.loadImage2((String)data.pictures.get(2), -1);
					}else{
						holder.thirdPicView.setVisibility(View.GONE);
					}
				}else{
					holder.secondPicView.setVisibility(View.GONE);
					holder.thirdPicView.setVisibility(View.GONE);
				}
				
				// The total count appears only when there are more than three pictures, since only
				// three slots exist; 5 pictures show three thumbnails and the number 5.
				if(pictureCount > 3){
					holder.picNumView.setText(String.valueOf(pictureCount));
					holder.picNumView.setVisibility(View.VISIBLE);
				}else{
					holder.picNumView.setVisibility(View.GONE);
				}
			}
			// A zero count shows a single space instead of a number.
			holder.replyCountView.setText(data.commentCount > 0 ? CalendarUtils.formatCount(data.commentCount) : " ");
			// The position tags are refreshed on every bind, since a recycled row may have shown
			// another position.
			holder.moreView.setTag(Integer.valueOf(position));
			holder.actionLayout.setTag(Integer.valueOf(position));
		}catch(java.lang.Exception exception) {
			exception.printStackTrace();
		}
		return view;
	}
}
