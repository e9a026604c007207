/*
 * Hosts a settings screen whose title comes from the google or isopensyscalendar string, chosen by
 * the isGoogle extra. It builds SystemTaskSettingView on API 14 and later and
 * LegacySystemTaskSettingView below that, and keeps whichever one it built in settingView. Each
 * lifecycle method repeats the same API test before casting, so the cast matches the view created
 * in onCreate. While the view reports its data as not loaded, onResume posts message 1011 to the
 * handler. The legacy view is also resumed, paused and released along with the activity.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.tools.task.view.LegacySystemTaskSettingView;
import cn.ralvitor.ecalendar.tools.task.view.SystemTaskSettingView;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class SystemTaskSettingActivity extends EFragmentActivity implements View.OnClickListener {
	private SystemTaskSettingView modernSettingView = null;
	private LegacySystemTaskSettingView legacySettingView = null;
	View settingView;
	private TextView titleText;
	boolean isRunning = true;
	private boolean isGoogle = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_system_setting);
		isGoogle = getIntent().getBooleanExtra("isGoogle", false);
		LinearLayout root = (LinearLayout) findViewById(R.id.linearLayout_task_system_setting);
		applyStatusBarPadding(root);
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// API 14 is ICE_CREAM_SANDWICH, the constant the lifecycle methods test, so both checks
		// split devices the same way.
		if(Build.VERSION.SDK_INT >= 14){
			modernSettingView = new SystemTaskSettingView(this,isGoogle);
			contentLayout.addView(modernSettingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			settingView = modernSettingView;
		} else {
			legacySettingView = new LegacySystemTaskSettingView(SystemTaskSettingActivity.this,isGoogle);
			contentLayout.addView(legacySettingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			settingView = legacySettingView;
		}
    	titleText = (TextView) findViewById(R.id.text_title);
    	titleText.setText(isGoogle ? getResources().getString(R.string.google) : getResources().getString(R.string.isopensyscalendar));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back gets no special handling: both action branches are empty and the key goes on to the
		// superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			switch(event.getAction()){
			case KeyEvent.ACTION_DOWN:
				break;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (!((SystemTaskSettingView)settingView).isDataLoaded()) {
				// Any queued 1011 is removed first so only one such message is pending at a time.
				if (handler.hasMessages(1011))
					handler.removeMessages(1011);
				handler.sendEmptyMessage(1011);
			}
		} else {
			// The legacy view is resumed only once its data is loaded; otherwise a load message is
			// posted instead.
			if (!((LegacySystemTaskSettingView) settingView).isDataLoaded()) {
				if (handler.hasMessages(1011))
					handler.removeMessages(1011);
				handler.sendEmptyMessage(1011);
			} else ((LegacySystemTaskSettingView) settingView).resume();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			((LegacySystemTaskSettingView)settingView).pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRunning = false;
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			((LegacySystemTaskSettingView)settingView).release();
		}
	}

	private Handler handler = new SystemTaskSettingHandler(this);

	@Override
	@Instrumented
	public void onClick(View v) {
		// No view set up in onCreate uses this listener; the method only reports the click to
		// VdsAgent.
		VdsAgent.onClick(this, v);
	}
}
