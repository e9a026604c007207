/*
 * Holds the views for one secretary list row and wires clicks for the common-questions row. The
 * constructor branches on the view type from SecretaryAdapter: only chat rows look up the text,
 * image and bubble views, and only type 2 rows register this holder as their click handler.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

/**
 * 我的秘书界面 ViewHolder
 * 
 * 
 */
public final class SecretaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	/**
	 * These three fields are set only for chat rows and stay null for types 1 and 2; the adapter
	 * reads them directly.
	 */
	TextView contentText;// 文本内容
	LinearLayout imageContainer;//图片容器
	RelativeLayout contentLayout;// 对话内容容器
	final SecretaryAdapter adapter;
	private SecretaryClickListener listener;

	public SecretaryViewHolder(SecretaryAdapter adapter, View itemView, int viewType, SecretaryClickListener listener) {
		super(itemView);
		
		this.adapter = adapter;
		this.listener = listener;
		if(viewType == 1){//1:标签模式底部按钮
			
		}else if(viewType == 2){//2:常见问题
			itemView.setOnClickListener(this);
		}else{//聊天界面
			contentText = (TextView) itemView.findViewById(R.id.tv_content);
			imageContainer = (LinearLayout) itemView.findViewById(R.id.ll_image);
			contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the GrowingIO agent before passing it to the listener.
		VdsAgent.onClick(this, v);
		listener.onItemClick();
	}
}
