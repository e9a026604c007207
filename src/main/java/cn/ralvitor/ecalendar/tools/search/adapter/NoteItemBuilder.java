/*
 * Renders a notebook row for a note event. The row has title and subtitle text, a thumbnail of the
 * first image with a count badge, voice or video markers, and a footer with date and time.
 * getSummary turns the note's text, or the kinds of media it holds, into the main line, and
 * buildView decides which parts show based on the image and video lists.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

public final class NoteItemBuilder extends ItemViewBuilder {
	public NoteItemBuilder() {
		super();
	}

	private static String getSummary(WeatherEvent item) {
		String summary = "";
		int imgSize, videoSize, voiceSize, attSize;
		imgSize = (item.images == null) ? 0 : item.images.size();
		videoSize = (item.videos == null) ? 0 : item.videos.size();
		voiceSize = (item.audios == null) ? 0 : item.audios.size();
		attSize = (item.attachments == null) ? 0 : item.attachments.size();
		if (TextUtils.isEmpty(item.note)) {
			if (videoSize <= 0 && imgSize > 0 && attSize <= 0 && voiceSize <= 0) {
				// 全是图片
				summary = ApplicationManager.appContext.getString(R.string.picNote);
			} else if (videoSize > 0 && imgSize <= 0 && attSize <= 0 && voiceSize <= 0) {
				// 全是语音
				summary = ApplicationManager.appContext.getString(R.string.voiceNote);
			} else if (attSize > 0 && imgSize <= 0 && videoSize <= 0 && voiceSize <= 0) {
				summary = ApplicationManager.appContext.getString(R.string.todoNote);
			} else if (attSize <= 0 && imgSize <= 0 && videoSize <= 0 && voiceSize > 0) {
				summary = ApplicationManager.appContext.getString(R.string.attachmentNote);
			}
		} else {
			summary = item.note;
		}
		return summary;
	}

	@Override
	public final View buildView(Context context, CalendarEvent event, BaseAdapter adapter, View convertView) {
		// The cast requires items of this view type to be WeatherEvent instances.
		WeatherEvent item = (WeatherEvent) event;
		if (convertView == null) {
			this.holder3 = new ResultViewHolder((SearchResultAdapter) adapter);
			convertView = LayoutInflater.from(context).inflate(R.layout.notebook_item, null);
			holder3.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder3.subtitleView = (TextView) convertView.findViewById(R.id.tv_content);
			holder3.avatarView = (ETNetworkImageView) convertView.findViewById(R.id.iv_pic);
			holder3.timeView = (TextView) convertView.findViewById(R.id.tv_pic_num);
			holder3.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_imageNum);
			holder3.todoContainer = (FrameLayout) convertView.findViewById(R.id.fl_iv_area);
			holder3.footerView = (TextView) convertView.findViewById(R.id.tv_create_time);
			holder3.waitLayout = (RelativeLayout) convertView.findViewById(R.id.rl_luyin);
			holder3.iconView = (ImageView) convertView.findViewById(R.id.img_luyin);
			convertView.setTag(holder3);
		} else
			holder3 = (ResultViewHolder) convertView.getTag();
		// The listener is replaced on every bind because a reused row now shows a different note.
		holder3.todoContainer.setOnClickListener(new NoteImageClickListener(this, item, context));
		// With an empty summary, the trimmed title becomes the main line and the subtitle is
		// hidden. Otherwise the summary leads and the title, if not blank, moves to the subtitle.
		if (getSummary(item).equals("")) {
			holder3.titleView.setText(item.title.trim());
			holder3.subtitleView.setVisibility(View.GONE);
		} else {
			holder3.titleView.setVisibility(View.VISIBLE);
			holder3.titleView.setText(getSummary(item));
			if (item.title.trim().equals("")) {
				holder3.subtitleView.setVisibility(View.GONE);
			} else {
				holder3.subtitleView.setVisibility(View.VISIBLE);
				holder3.subtitleView.setText(item.title.trim());
			}
		}
		// Without images, the thumbnail area is hidden and iconView shows only when videos exist.
		if (item.images == null || item.images.size() == 0) {
			holder3.todoContainer.setVisibility(View.GONE);
			if (item.videos == null || item.videos.size() == 0)
				holder3.iconView.setVisibility(View.GONE);
			else
				holder3.iconView.setVisibility(View.VISIBLE);
		} else {
			int size = item.images.size();
			holder3.iconView.setVisibility(View.GONE);
			// The count badge is hidden only for a single image with no videos; for example, three
			// images show the badge with 3.
			if (size == 1 && (item.videos == null || item.videos.size() == 0))
				holder3.contentLayout.setVisibility(View.GONE);
			else {
				holder3.contentLayout.setVisibility(View.VISIBLE);
				holder3.timeView.setText(String.valueOf(size));
			}
			String imgPathString = item.images.get(0).path;
			// An empty path for the first image hides the thumbnail area even though images exist.
			if (TextUtils.isEmpty(imgPathString))
				holder3.todoContainer.setVisibility(View.GONE);
			else {
				holder3.todoContainer.setVisibility(View.VISIBLE);
				holder3.avatarView.loadImage2(imgPathString, -1);
			}
			if (item.videos == null || item.videos.size() == 0)
				holder3.waitLayout.setVisibility(View.INVISIBLE);
			else
				holder3.waitLayout.setVisibility(View.VISIBLE);
		}
		holder3.footerView.setText(CalendarUtils.formatDate(item.startYear, item.startMonth, item.startDate, item.isNormal) + " "
				+ CalendarUtils.formatTime(item.startHour, item.startMinute));
		return convertView;
	}

	private ResultViewHolder	holder3;
}
