/*
 * Backs an ExpandableListView of remark groups taken from remarkListResult.data.list, where each
 * inner list is one group. Element 0 of a group drives the header row. The children are the
 * group's remarks, skipping element 0 when it is a system message (type 0). Child rows use either
 * a text layout or an image layout and attach the listener classes of this package. Those
 * listeners read the adapter's package-visible fields and change some of them: the list itself,
 * openSwipeLayout, and remark ids.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.gson.ActionUser;
import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.bean.gson.RemarkListResultV2Bean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.common.pinyin.PinyinUtil;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CustomETNetImageView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.social.RemarkManager;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.ui.base.views.AvatarView;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeLayout;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeStatus;
import cn.ralvitor.eloader.image.ImageOptions;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public final class RemarkListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * 当前偏移的ItemView
	 */
	SwipeLayout openSwipeLayout = null;
	
	/**
	 * 是否是自己的日程
	 */
	boolean isSelfAccount = false;
	
	/**
	 * 同步ID
	 */
	String syncId;
	
	/**
	 * Owner account of the schedule. It is compared with the logged-in user id to set
	 * isSelfAccount, and it is passed to sendRemark on resend.
	 */
	String accountName;
	
	/**
	 * 上下文
	 */
	Activity activity;
	
	/**
	 * 回调
	 */
	RemarkCallback listener = null;
	
	/**
	 * Read live by every count and lookup here, with no copy. The confirm-delete listeners remove
	 * remarks and whole groups from data.list in place.
	 */
	RemarkListResultV2Bean remarkListResult;

	/**
	 * Used by the listeners to send, resend and delete remarks for syncId.
	 */
	RemarkManager remarkSender;

	/**
	 * Kept so that getGroupView can expand each group it binds.
	 */
	private ExpandableListView listView;

	public RemarkListAdapter(Activity activity, ExpandableListView listView, String accountName, String syncId,
			RemarkListResultV2Bean remarkListResult, RemarkManager remarkSender) {
		this.accountName = accountName;
		this.syncId = syncId;
		this.activity = activity;
		this.remarkListResult = remarkListResult;
		this.listView = listView;
		this.remarkSender = remarkSender;
		// The flag only changes the wording that TaskHelper.buildActionMessage builds for system
		// messages.
		if (SyncPreferences.getInstance(activity).getUserId().equals(accountName)){
			isSelfAccount = true;
		}
		Calendar.getInstance();
	}

	@Override
	public int getGroupCount() {
		return remarkListResult.data.list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<RemarkFullBean> groupRemark = remarkListResult.data.list.get(groupPosition);
        boolean hasActionMessage = groupRemark.size() > 0 && groupRemark.get(0).type == 0;
        // Example: [system, A, B] gives 2 children, and [A, B] also gives 2, because a non-system
        // first remark is both the header and child 0.
        return hasActionMessage ? groupRemark.size() - 1 : groupRemark.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupRemark(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildRemark(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		RemarkHolder holder = null;
		// The header layout is inflated only for a fresh row, and its views are cached in a
		// RemarkHolder tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_remark_group_item_header, null);
			holder = new RemarkHolder(this);
			holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_group_title);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.icon = (ETNetworkImageView) convertView.findViewById(R.id.iv_icon);
			holder.icon.setScaleMode(ImageOptions.ROUNDED);
			holder.icon.setBorder(-1, CalendarUtils.dipToPx(activity.getApplicationContext(), 4.0F));
			holder.avatar = (AvatarView) convertView.findViewById(R.id.view_avatar);
			convertView.setTag(holder);
		} else {
			holder = (RemarkHolder) convertView.getTag();
		}

		final RemarkFullBean remark = getGroupRemark(groupPosition);
		holder.titleLayout.setVisibility(View.VISIBLE);
        // A non-empty avatar URL is loaded into the rounded network image view. Otherwise the view
        // is hidden and the AvatarView draws the remark's contact instead.
        if (!TextUtils.isEmpty(remark.avatar)) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.avatar.setVisibility(View.GONE);
			holder.icon.loadImage2(remark.avatar, R.drawable.app_avatar);
        } else {
			holder.icon.setVisibility(View.GONE);
			holder.avatar.setVisibility(View.VISIBLE);
			// The ContactBean is built once and cached on the remark, so the pinyin spelling of
			// the display name is not recomputed on every bind.
			if (remark.cb == null) {
				remark.cb = new ContactBean();
				remark.cb.phone = remark.phone;
				remark.cb.name = remark.nick;
				remark.cb.icon = "";
				String[] pinyinParts = PinyinUtil.toPinyinParts(remark.cb.getDisplayName());
				remark.cb.fullSpell = pinyinParts[0];
				remark.cb.firstLettersSpell = pinyinParts[1];
			}
			holder.avatar.setContact(remark.cb);
        }

		// Remarks from today show only the time, and older ones show a date string.
		if (remark.isToday()) {
			holder.time.setText(remark.getTimeStr());
		} else {
			holder.time.setText(remark.getDateStr());
		}
		// A system message header gets its action text from TaskHelper, with the last argument
		// true. A user remark header shows the poster's name from ContactUtils.getRemarkOrDefault
		// in dark gray, followed by a gray suffix chosen by contentType.
		if (remark.type == 0) {
			holder.title.setText(TaskHelper.buildActionMessage(activity, remark.content.contentType, isSelfAccount,
					String.valueOf(remark.uid), remark.nick, remark.phone, remark.content.toUsers, remark.content.updateDetails, true));
		} else {
			TextView titleView = holder.title;
			Context context = activity;
			int type = remark.content.contentType;
			String nick = remark.nick;
			String phone = remark.phone;
			String content = ContactUtils.getRemarkOrDefault(phone, nick).toString();
			String suffix;
			// Content types 1 and 4 are text and 2 and 5 are images, as in getChildType. Any other
			// type falls back to the add_one_remark wording.
			switch (type) {
			case 1:
			case 4://纯文本
				suffix = context.getString(R.string.add_one_remark);
				break;
			case 2:
			case 5: //图片
				suffix = context.getString(R.string.add_one_pic);
				break;
			default:
				suffix = context.getString(R.string.add_one_remark);
				break;
			}
			
			SpannableStringBuilder builder = TaskHelper.buildColoredText(
					content,
					Color.parseColor("#333333"), 
					" " + suffix,
					context.getResources().getColor(R.color.gray_new3));
			titleView.setText(builder);
		}
		// Calling expandGroup on every header bind keeps every bound group shown expanded.
		listView.expandGroup(groupPosition);
		// A header tap reports element 0 of the group, not a child, to the callback.
		convertView.setOnClickListener(new RemarkItemClickListener(this, remark));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		RemarkFullBean childRemark = getChildRemark(groupPosition, childPosition);
		// This test must match getChildType: type 0 and content types 1 and 4 take the text
		// layout, and everything else takes the image layout. That way a recycled convertView
		// always carries the holder views that this branch expects.
		if (childRemark.type == 0 || childRemark.content.contentType == 1
				|| childRemark.content.contentType == 4) {//系统消息或者文本消息
			RemarkSwipeHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_remark_group_text_item, null);
				holder = new RemarkSwipeHolder(this);
				holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_menu_content);
				holder.actionDelete = convertView.findViewById(R.id.action_delete_content);
				holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_info);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_note);
				holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.rl_status);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
				convertView.setTag(holder);
			} else {
				holder = (RemarkSwipeHolder) convertView.getTag();
			}
			if (holder != null) {
				// A recycled row may still be swiped open from its previous remark, so it is
				// closed before rebinding.
				if (holder.swipeLayout.getOpenStatus() == SwipeStatus.OPEN) {
					holder.swipeLayout.close();
				}
				
				// System messages are gray, cannot be swiped and have auto-linking turned off.
				// Their text is built with the last argument false, unlike in the header.
				if (childRemark.type == 0) {
					holder.textView.setTextColor(activity.getResources().getColor(R.color.gray_new3));
					holder.swipeLayout.setSwipeEnabled(false);
					holder.textView.setVisibility(View.VISIBLE);
					holder.textView.setText(TaskHelper.buildActionMessage(activity, childRemark.content.contentType, 
							isSelfAccount, String.valueOf(childRemark.uid), childRemark.nick, childRemark.phone, childRemark.content.toUsers, childRemark.content.updateDetails, false));
					holder.textView.setAutoLinkMask(0);
				} else if (childRemark.type == 1) {
					// User text gets the darker color and a nonzero auto-link mask, so links in
					// its content become tappable.
					holder.textView.setTextColor(activity.getResources().getColor(R.color.gray_new1));
					holder.textView.setAutoLinkMask(7);
					if (childRemark.content.contentType == 1 || childRemark.content.contentType == 4) {
						holder.textView.setVisibility(View.VISIBLE);
						// Only the author can swipe to reveal delete, matched by comparing the
						// logged-in user id with uid. Swipe listeners are cleared before adding,
						// so a recycled row does not stack RemarkSwipeListener instances.
						if (SyncPreferences.getInstance(activity).getUserId().equals(String.valueOf(childRemark.uid))) {
							holder.swipeLayout.setSwipeEnabled(true);
							holder.actionDelete.setOnClickListener(new DeleteTextRemarkClickListener(this, holder, 
									groupPosition, childPosition, childRemark));
							holder.swipeLayout.removeAllSwipeListeners();
							holder.swipeLayout.addSwipeListener(new RemarkSwipeListener(this, holder));
						} else {
							holder.swipeLayout.setSwipeEnabled(false);
						}
						String text = childRemark.content.text;
						// Mention highlighting applies only to contentType 4 with a non-empty
						// toUsers list; anything else is shown as plain text.
						if (childRemark.content.contentType == 4 
								&& childRemark.content.toUsers.size() > 0) {
							TextView textView = holder.textView;
							String aiteText = childRemark.content.text;
							ArrayList<ActionUser> toUsers = childRemark.content.toUsers;
							int aiteColor = Color.parseColor("#B62F15");
							// 记录每个被@用户在原文中的位置，用于排序
							for (int k = 0; k < toUsers.size(); k++) {
								ActionUser user = toUsers.get(k);
								user.index = aiteText.indexOf("@" + user.nick);
							}
							int[][] spanRanges = new int[toUsers.size()][2];
							// The sort works in place, so the order of the remark's own toUsers
							// list changes.
							Collections.sort(toUsers, new ActionUserIndexComparator());
							// 把@昵称替换为显示名，并记录高亮区间
							for (int k = 0; k < toUsers.size(); k++) {
								ActionUser user = toUsers.get(k);
								String displayName = "@" + ContactUtils.getRemarkOrNick(user);
								// replace swaps every occurrence of @nick, and the span start is
								// the first occurrence of the display name in the text rewritten
								// so far. Example: "hi @bob" with display name Robert becomes "hi
								// @Robert", with a span from 3 to 10.
								aiteText = aiteText.replace("@" + user.nick, displayName);
								spanRanges[k][0] = aiteText.indexOf(displayName);
								spanRanges[k][1] = displayName.length() + spanRanges[k][0];
							}
							SpannableStringBuilder aiteBuilder = new SpannableStringBuilder(aiteText);
							for (int k = 0; k < toUsers.size(); k++) {
								// A display name that is not found gives a start of -1, and that
								// user is left unhighlighted.
								if (spanRanges[k][0] != -1) {
									aiteBuilder.setSpan(new ForegroundColorSpan(aiteColor), spanRanges[k][0], spanRanges[k][1],
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
							textView.setText(aiteBuilder);
						} else {
							holder.textView.setText(text);
						}
						
					} else {
						MLog.e("childType error");
					}

				}
			}
		} else { //图片消息
			RemarkSwipeHolder holder = null;
			if (convertView == null) {
				// The image layout has no swipe layout; deleting goes through the visible
				// deleteImageText label instead.
				convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_remark_group_img_item, null);
				holder = new RemarkSwipeHolder(this);
				holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_info);
				holder.deleteImageText = (TextView) convertView.findViewById(R.id.tv_del_img);
				holder.imageView = (CustomETNetImageView) convertView.findViewById(R.id.iv_img);
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.statusLayout = (RelativeLayout) convertView.findViewById(R.id.rl_status);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
				convertView.setTag(holder);
			} else {
				holder = (RemarkSwipeHolder) convertView.getTag();
			}
			if (holder != null) {
				
				if (childRemark.type == 0) {
					MLog.e("childType error");
                } else if (childRemark.type == 1) {
                    if (childRemark.content.contentType != 1
                            && childRemark.content.contentType != 4) {
                        holder.imageView.setVisibility(View.VISIBLE);
                        // Only the author sees the delete label. Tapping the image opens the
                        // viewer at this remark's position among all image remarks.
                        if (SyncPreferences.getInstance(activity).getUserId().equals(String.valueOf(childRemark.uid))) {
							holder.deleteImageText.setVisibility(View.VISIBLE);
							holder.deleteImageText.setOnClickListener(new DeleteImageRemarkClickListener(this,
									groupPosition, childPosition, childRemark));
						} else {
                            holder.deleteImageText.setVisibility(View.GONE);
                        }
                        holder.imageView.setRemark(childRemark);
                        holder.imageView.setOnClickListener(new ImagePreviewClickListener(this, childPosition, groupPosition));
                    } else {
                        MLog.e("childType error");
                    }
                }
			}
		}
		// Both layouts set a RemarkSwipeHolder with statusLayout, progressBar and errorIcon, so
		// this send-status code works for either one.
		RemarkSwipeHolder holder = (RemarkSwipeHolder) convertView.getTag();
		holder.statusLayout.setTag(childRemark.getUniTag());
		// -1 表示发送中，其余负值（-101 除外）表示发送失败
		if (childRemark.remarkId < 0L && childRemark.remarkId != -101L) {
			if (childRemark.remarkId == -1L) {
				holder.errorIcon.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);	
			} else {
				holder.errorIcon.setVisibility(View.VISIBLE);
				holder.errorIcon.setOnClickListener(new ResendClickListener(this, childRemark, holder));
				holder.progressBar.setVisibility(View.GONE);
			}
		} else {
			holder.errorIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
		}
		// Both listeners are replaced on every bind, so a recycled row never acts on its previous
		// remark. A long press copies text, and a tap resends a -2 remark or reports it as
		// selected.
		convertView.setOnLongClickListener(new CopyTextLongClickListener(this, childRemark));
		convertView.setOnClickListener(new RemarkStatusClickListener(this, childRemark, holder));
		return convertView;
	}
	
	/**
	 * 子项有文本和图片两种布局
	 */
	@Override
	public int getChildTypeCount() {
		// Must equal the number of distinct values getChildType returns (0 and 1), so the list
		// keeps a separate recycling pool for each layout.
		return 2;
	}

	/**
	 * 获取子Remark的类型
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		RemarkFullBean remark = getChildRemark(groupPosition, childPosition);
		if (remark.type == 0 
				|| remark.content.contentType == 1 
				|| remark.content.contentType == 4) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false keeps children from being selected by the list; taps are handled by the
		// listeners set on each row view instead.
		return false;
	}
	
	public void setOnRemarkListener(RemarkCallback listener) {
		this.listener = listener;
	}

	private RemarkFullBean getGroupRemark(int groupPosition) {
		ArrayList<RemarkFullBean> groupRemark = remarkListResult.data.list.get(groupPosition);
        // Element 0 is the header whether it is a system message or a user remark. Groups must be
        // non-empty, or get(0) throws.
        return groupRemark.get(0);
    }

    private RemarkFullBean getChildRemark(int groupPosition, int childPosition) {
        ArrayList<RemarkFullBean> groupRemark = remarkListResult.data.list.get(groupPosition);
        boolean hasActionMessage = groupRemark.get(0).type == 0;
        // Shifts by one when element 0 is a system message, matching getChildrenCount. Reading
        // element 0 here also requires the group to be non-empty.
        return groupRemark.get(hasActionMessage ? childPosition + 1 : childPosition);
    }
}
