/*
 * Feeds a RecyclerView showing a secretary chat as a list of SecretaryBean messages, optionally
 * headed by two fixed rows in tag mode. getItemViewType picks the row kind from the mode and
 * position, onCreateViewHolder inflates the matching layout and SecretaryViewHolder, and
 * onBindViewHolder fills only chat rows, reading the bean list in reverse. The mode flag is the
 * state shared by these methods.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.gson.SecretaryBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

/**
 * 我的秘书适配器
 * 
 */
public final class SecretaryAdapter extends RecyclerView.Adapter{
	/**
	 * Drives getItemViewType; only a mode value of 0 sets it, and any other int means chat mode.
	 */
	private boolean isTagMode = false;//true标签模式;false聊天模式
	Activity activity;
	SecretaryClickListener listener;
	ArrayList<SecretaryBean> beans = new ArrayList<SecretaryBean>();
	
	
	public SecretaryAdapter(Activity activity, ArrayList<SecretaryBean> beans, int isTagMode, SecretaryClickListener listener){
		this.activity = activity;
		this.listener = listener;
		this.beans = beans;
		if(isTagMode == 0){//标签模式
			this.isTagMode = true;
		}else{//聊天模式
			this.isTagMode = false;
		}
	}
	
	/**
	 * 切换 模式
	 */
	public void setTagMode(int mode){
		if(mode == 0){//标签模式
			isTagMode = true;
		}else{//聊天模式
			isTagMode = false;
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		int type = 3;
		
		if(isTagMode){
			if(position == 0){
				type = 1;
			}else if(position == 1){
				type = 2;
			}
		}
		
		return type;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		SecretaryViewHolder vh;
		
		if(viewType == 1){//1:标签模式底部按钮
			view = LayoutInflater.from(activity).inflate(R.layout.adapter_my_secretary_tag, null);
			vh =  new SecretaryViewHolder (this, view, viewType, listener);
		}else if(viewType == 2){//2:常见问题
			view = LayoutInflater.from(activity).inflate(R.layout.adapter_my_secretary_qa, null);
			// Only the common-questions row gets explicit full-width params; the other layouts are
			// inflated without a parent and keep whatever params they carry.
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(lp);
			vh =  new SecretaryViewHolder(this, view, viewType, listener);
		}else{//聊天界面
			view = LayoutInflater.from(activity).inflate(R.layout.adapter_my_secretary_feedback, null);
			vh =  new SecretaryViewHolder(this, view, viewType, listener);
		}
        return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SecretaryViewHolder vh = (SecretaryViewHolder) holder;

		// Types 1 and 2 are static rows, so only chat rows are bound.
		if (getItemViewType(position) != 1 && getItemViewType(position) != 2) {
			// Beans are read last-to-first, e.g. with 5 beans position 0 shows beans[4] and
			// position 4 shows beans[0]. getItemCount still returns beans.size(), so in tag mode
			// the two fixed rows take positions 0 and 1 and position 2 starts at beans[size-3].
			int index = beans.size()-1-position;
			SecretaryBean secretaryBean = beans.get(index);
			MLog.d("debug~~ " + position + ":" + beans.size());
			
			// Role 0 gets the left bubble with a 100dp right margin; any other role is mirrored to
			// the right side.
			if (secretaryBean.role == 0) {// 来自服务器
				vh.contentLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dia));
				RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				mParams.setMargins(CalendarUtils.dipToPx(activity, 10.0f),
						CalendarUtils.dipToPx(activity, 19.0f),
						CalendarUtils.dipToPx(activity, 100.0f),
						CalendarUtils.dipToPx(activity, 19.0f));
				vh.contentLayout.setLayoutParams(mParams);
			} else {
				vh.contentLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dia_right));
				RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				mParams.setMargins(CalendarUtils.dipToPx(activity, 100.0f),
						CalendarUtils.dipToPx(activity, 19.0f),
						CalendarUtils.dipToPx(activity, 10.0f),
						CalendarUtils.dipToPx(activity, 19.0f));
				vh.contentLayout.setLayoutParams(mParams);
			}
			// Type 0 is a text message; any other type is treated as a list of image URLs.
			if(secretaryBean.type == 0){
				vh.contentText.setVisibility(View.VISIBLE);
				vh.imageContainer.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(secretaryBean.text)) {
					vh.contentText.setVisibility(View.VISIBLE);
					vh.contentText.setText(secretaryBean.text);
				}else{
					vh.contentText.setVisibility(View.GONE);
				}
			}else{
				vh.imageContainer.setVisibility(View.VISIBLE);
				if (secretaryBean.image.length>0) {
					vh.imageContainer.setVisibility(View.VISIBLE);
					// Holders are recycled, so images added for an earlier bean are cleared before
					// this bean's images are added.
					vh.imageContainer.removeAllViews();
					for (int i = 0; i < secretaryBean.image.length; i++) {
						ETNetworkImageView itemImage = new ETNetworkImageView(activity);
						LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						imgParams.setMargins(0, CalendarUtils.dipToPx(activity, 4.0f), 0, CalendarUtils.dipToPx(activity, 4.0f));
						itemImage.setLayoutParams(imgParams);
						itemImage.loadImage2(secretaryBean.image[i], R.drawable.img_default);
						itemImage.setScaleType(ImageView.ScaleType.FIT_START);
						itemImage.setAdjustViewBounds(true);
						vh.imageContainer.addView(itemImage);
					}
				} else {
					vh.imageContainer.setVisibility(View.GONE);
				}
				// Image messages never show the text view, even if text is set.
				vh.contentText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getItemCount() {
		return beans.size();
	}

}
