/*
 * Lets the user edit a task remark and returns it to the caller as an OK result. For system events
 * the text arrives and leaves under remarkString, with mIsSystemEvent set true in the reply. For
 * other tasks being edited, the existing note is shown with markup and newlines removed, and the
 * edited text is returned under remark. Back closes without setting a result.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.BgImageViewCommon;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class TaskRemarkEditActivity extends EFragmentActivity implements View.OnClickListener {

	private TaskRemarkEditActivity activity;
	private RelativeLayout rootLayout;
	private BgImageViewCommon bgImage;
	private View backButton;
	private ImageView okButton;
	private EditText contentEdit;
	private boolean isSystemEvent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskremarkcreateandedit);

		activity = this;
		contentEdit = (EditText) findViewById(R.id.et_content);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		applyFitsSystemWindows(rootLayout);
		bgImage = (BgImageViewCommon) findViewById(R.id.imageView_bg);
		applyBackground(bgImage);

		backButton = findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		okButton = (ImageView) findViewById(R.id.button_ok);
		okButton.setOnClickListener(this);
		
		
		// isCreate defaults to true, so without that extra a non-system task starts with an empty
		// box.
		boolean isCreate = getIntent().getBooleanExtra("isCreate", true);
		isSystemEvent = getIntent().getBooleanExtra("mIsSystemEvent", false);
		if (isSystemEvent) {
			String data = getIntent().getStringExtra("remarkString");
			contentEdit.setText(data);
		} else if (!isCreate) {
			eventData.repeatText = getIntent().getStringExtra("note");
			eventData.data = getIntent().getStringExtra("data");
			String remark = "";
			if (!TextUtils.isEmpty(eventData.repeatText)) {
				// Each tag and each newline is dropped before trimming; for example "<p>Buy
				// milk</p>\n" becomes "Buy milk".
				remark = eventData.repeatText.replaceAll("(<.*?>)|\n", "").trim();
			}
			contentEdit.setText(remark);
		}
	}

	/**
	 * Initialised at construction, so it is ready when onCreate fills it even though it is
	 * declared below.
	 */
	private ScheduleEvent eventData = new ScheduleEvent();
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		
		if (v == backButton) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The soft keyboard is hidden, when the input method is active, before the screen
			// closes.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			activity.finish();
		} else if (v == okButton) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			Intent intent = new Intent();
			if(!isSystemEvent){
				// The remark is trimmed here and again when put into the intent, so surrounding
				// spaces never reach the caller.
				eventData.repeatText = contentEdit.getText().toString().trim();
				intent.putExtra("remark", eventData.repeatText.trim());
			} else {
				intent.putExtra("remarkString", contentEdit.getText().toString().trim());
				intent.putExtra("mIsSystemEvent", true);
			}
			
			activity.setResult(RESULT_OK, intent);
			activity.finish();
		}
	}

}
