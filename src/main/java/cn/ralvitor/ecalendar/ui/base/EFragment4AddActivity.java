/*
 * Base activity that makes the status bar translucent on KitKat and newer and registers itself
 * with the application manager. It wraps each layout in a vertical gesture view laid over a
 * half-transparent black mask. A subclass passes a layout id to setContentView; the content then
 * slides in, ActivityFinisher receives the gestures and PercentAlphaListener receives the scroll
 * progress. Lifecycle callbacks forward pause and resume to Adjust and MobclickAgent, send a
 * Google Analytics screen view on start, and flush queued hits on stop.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.TrackerType;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.SettingsManager;

import com.adjust.sdk.Adjust;
import com.umeng.analytics.MobclickAgent;

import im.ecloud.ecalendar.pro.R;

import java.util.HashMap;

public abstract class EFragment4AddActivity extends FragmentActivity {
	protected SettingsManager commonSettings = null;
	protected CalendarPrefs commonData = null;
	protected ApplicationManager app = null;
	protected boolean active = true;
	public boolean gestureEnabled = true;
	private MyVerticalGestureView gestureView;
	ImageView backgroundMask;
	private HashMap<String,String> colorMap = new HashMap<String, String>(12);
	private boolean statusBarTranslucent = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On Lollipop and newer, except for one brand matched by name, the layout extends
			// under a transparent status bar that the window draws. Otherwise the older
			// translucent-status flag is OR'd into the window attributes.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Build.BRAND.equals("Huawei"))
			{
			Window window = getWindow();  
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS  
	                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  
	        window.getDecorView().setSystemUiVisibility(  
	                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  
	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  
	                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);  
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  
	        window.setStatusBarColor(Color.TRANSPARENT);
			}
			else
			{
				Window window = getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				params.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | params.flags);
				window.setAttributes(params);
			}
	        statusBarTranslucent = true;
		}
		
		commonSettings = SettingsManager.getInstance(getApplicationContext());
		active = true;
		app = ApplicationManager.getInstance();
		app.addActivity(this);
		commonData = CalendarPrefs.getInstance(this);
		
		// Map keys are the bg_string resource plus the array index, so entry 3 is stored under
		// bg_string followed by "3".
		String[] arrays = getResources().getStringArray(R.array.color_icon);
		for (int i = 0, size = arrays.length; i < size; i++)
			colorMap.put(getString(R.string.bg_string) + i, arrays[i]);
	}

	@Override
	public void setContentView(int layoutResId) 
	{
		// A new gesture view is built on every call, so a second call replaces the whole previous
		// tree.
		gestureView = new MyVerticalGestureView(this);
		gestureView.setGestureListener(new ActivityFinisher(this));
		gestureView.setScrollCallback(new PercentAlphaListener(this));
		gestureView.addView(LayoutInflater.from(this).inflate(layoutResId, null));
		// The edge threshold is set before the view is attached, and the slide-in runs after the content is set.
		gestureView.updateEdgeThreshold();
		FrameLayout frameLayout = new FrameLayout(this);
		backgroundMask = new ImageView(this);
		// The mask is added to the frame before the gesture view, so it is drawn underneath it.
		backgroundMask.setBackgroundColor(getResources().getColor(R.color.black_50));
		frameLayout.addView(backgroundMask,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frameLayout.addView(gestureView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Only the int overload is overridden here, so this call goes to FragmentActivity's View
		// overload and does not recurse.
		setContentView(frameLayout);
		gestureView.animateSlideIn();
	}
	
	@Override
	protected void onPause() {
		// The analytics pause runs before super.onPause, while resume calls them after
		// super.onResume.
		Adjust.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Adjust.onResume();
		MobclickAgent.onResume(this);
		if (AppConfig.featureOneEnabled) {
			// When the feature flag is set, the flag is OR'd straight into the current attributes
			// object instead of going through setAttributes.
			getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// active is cleared before the activity is removed from the application manager's list.
		active = false;
		app.removeActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		app.getTracker(TrackerType.APP_TRACKER).send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this).reportActivityStart(this);
	}
	@Override
	protected void onStop() {
			super.onStop();
			com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this).dispatchLocalHits();
	}
}
