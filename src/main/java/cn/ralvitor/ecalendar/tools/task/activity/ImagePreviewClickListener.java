/*
 * Opens the image viewer for a tapped image remark. It walks every group of the adapter's remark
 * list and collects each user image remark (type 1, contentType 2 or 5) into a thumbnail path list
 * and a full-size path list. It also records where the tapped remark falls in that flat list, and
 * passes both arrays and that position to VolleyImageViewer.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.tools.notebook.VolleyImageViewer;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

final class ImagePreviewClickListener implements View.OnClickListener {
	private final RemarkListAdapter adapter;
	private final int childPosition;
	private final int groupPosition;
	
	ImagePreviewClickListener(RemarkListAdapter adapter, int childPosition, int groupPosition) {
		this.adapter = adapter;
		this.childPosition = childPosition;
		this.groupPosition = groupPosition;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		ArrayList<String> remarkImgPaths = new ArrayList<>();
		ArrayList<String> bigImgPaths = new ArrayList<>();
		int childIndex = childPosition;
		int index = 0;
		int remarkSize = adapter.remarkListResult.data.list.size();
		for(int i = 0; i<remarkSize; i++ ) {
			ArrayList<RemarkFullBean> groupRemarks = adapter.remarkListResult.data.list.get(i);
			// 分组首条为系统消息时，子项下标需要后移一位
			if(i == groupPosition && groupRemarks.size() > 0 && groupRemarks.get(0).type == 0) {
				childIndex = childPosition + 1;
			}
			for(int j = 0; j<groupRemarks.size(); j++) {
				RemarkFullBean bean = groupRemarks.get(j);
				if(bean.type == 1
						&& (bean.content.contentType == 2
						|| bean.content.contentType == 5)) {
					// A local image path fills both lists. Otherwise the thumbnail list prefers
					// smallImgUrl and falls back to content.image, while the full-size list always
					// takes content.image, so the two arrays stay the same length and aligned.
					if(!TextUtils.isEmpty(bean.content.localImg)) {
						remarkImgPaths.add(bean.content.localImg);
						bigImgPaths.add(bean.content.localImg);
					} else {
						if(!TextUtils.isEmpty(bean.smallImgUrl)) {
							remarkImgPaths.add(bean.smallImgUrl);
						}else {
							remarkImgPaths.add(bean.content.image);
						}
						bigImgPaths.add(bean.content.image);
					}
					// Example: in group 1, the list is [system, img] and child 0 is tapped, so
					// childIndex becomes 1. If group 0 held two images, the tapped image gets
					// index 2.
					if(i == groupPosition && j == childIndex) {
						index = remarkImgPaths.size() - 1;
					}
				}
			}
		}
		// If no remark matches, index stays 0 and the viewer opens at the first image.
		Intent intent = new Intent(adapter.activity, VolleyImageViewer.class);
		intent.putExtra("pic_paths", 
				remarkImgPaths.toArray(new String[remarkImgPaths.size()]));
		intent.putExtra("bigPicPaths", 
				bigImgPaths.toArray(new String[bigImgPaths.size()]));
		intent.putExtra("position", index);
		adapter.activity.startActivity(intent);
	}
}
