/*
 * Shows a task remark read-only: the htmlContent and jsonString extras are handed to a
 * TaskRemarkDetailView added under ll_content, and the back button gets a FinishClickListener.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.tools.task.view.TaskRemarkDetailView;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import im.ecloud.ecalendar.pro.R;

public class TaskRemarkDetailActivity extends EFragmentActivity {

	private EFragmentActivity activity;
	private LinearLayout rootLayout;
	private View backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskremarkdetail);
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		applyStatusBarPadding(rootLayout);
		backButton = findViewById(R.id.button_back);
		backButton.setOnClickListener(new FinishClickListener(this));
		activity = this;

		TaskRemarkDetailView taskRemarkDetailView=new TaskRemarkDetailView(activity);
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		// An absent extra reaches setContent as null.
		taskRemarkDetailView.setContent(this.getIntent().getStringExtra("htmlContent"), this.getIntent().getStringExtra("jsonString"));
		contentLayout.addView(taskRemarkDetailView);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
