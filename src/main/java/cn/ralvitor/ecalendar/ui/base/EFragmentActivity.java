/*
 * Base activity whose subclasses shape the window and gestures through overridable hooks:
 * isStatusBarTranslucent, getStatusBarColor, isGestureEnabled and getGestureMode. When gestures
 * are on, setContentView wraps the inflated layout in a MyGestureView, with events forwarded to
 * ActivityActionForwarder and VisibilityForwarder. The activity registers with the application
 * manager and reports its lifecycle to Adjust, MobclickAgent and Google Analytics. applyBackground
 * picks a solid color or a shared bitmap for a background view, based on the stored account
 * setting.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.TrackerType;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.views.BgImageViewCommon;

import com.adjust.sdk.Adjust;
import com.umeng.analytics.MobclickAgent;

import im.ecloud.ecalendar.pro.R;

import java.util.HashMap;

public abstract class EFragmentActivity 
extends FragmentActivity
{
	public SettingsManager commonSettings = null;
	public CalendarPrefs commonData = null;
	protected ApplicationManager app = null;
	public boolean active = true;
	public boolean gestureEnabled = true;

	private MyGestureView gestureView;
	private HashMap<String,String> colorMap = new HashMap<String, String>(12);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only subclasses returning true from isStatusBarTranslucent get the edge-to-edge layout,
		// and only on Lollipop and newer for brands other than the excluded one. The bar is then
		// painted with getStatusBarColor.
		if (isStatusBarTranslucent() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Build.BRAND.equals("Huawei"))
		{
			Window window = getWindow();  
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS  
	                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  
	        window.getDecorView().setSystemUiVisibility(  
	                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  
	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  
	                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);  
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  
	        window.setStatusBarColor(getStatusBarColor());
		}
		
		commonSettings = SettingsManager.getInstance(getApplicationContext());
		active = true;
		app = ApplicationManager.getInstance();
		app.addActivity(this);
		commonData = CalendarPrefs.getInstance(this);

		String[] arrays = getResources().getStringArray(R.array.color_icon);
		for (int i = 0, size = arrays.length; i < size; i++)
			colorMap.put(getString(R.string.bg_string) + i, arrays[i]);
	}

	@Override
	public void setContentView(int layoutResId)
	{
		if (isGestureEnabled())
		{
			gestureView = new MyGestureView(this);
			gestureView.setGestureListener(new ActivityActionForwarder(this));
			gestureView.setScrollCallback(new VisibilityForwarder(this));
			// The public gestureEnabled field is read once, here. Later changes must go through
			// setGestureEnabled.
			gestureView.addSidebarView(LayoutInflater.from(this).inflate(layoutResId, null),gestureEnabled);
			// getGestureMode returns 1 unless overridden, and that value becomes the edge
			// threshold divisor.
			gestureView.setEdgeThresholdDivisor(getGestureMode());
			// This resolves to the View overload, so it does not re-enter this method.
			setContentView(gestureView);
		}
		else
		{
			super.setContentView(layoutResId);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public final void applyStatusBarPadding(ViewGroup vg)
	{
		applyFitsSystemWindows(vg);
	}
	
	public int getStatusBarColor()
	{
		return getResources().getColor(R.color.color_status_bar);
	}
	
	public final void setStatusBarColor2(int color)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Build.BRAND.equals("Huawei"))
			getWindow().setStatusBarColor(color);
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public final void applyFitsSystemWindows(ViewGroup vg)
	{
		// Does nothing unless the subclass reports a translucent status bar. In that case the view
		// is padded by the system window insets and clips its children to that padding.
		if (isStatusBarTranslucent())
		{
			vg.setFitsSystemWindows(true);
			vg.setClipToPadding(true);
		}
	}
	
	@Override
	protected void onPause()
	{
		Adjust.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (AppConfig.featureOneEnabled)
			setTranslucentFlag();
		Adjust.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Empty hook that finishWithCallback runs just before finish().
	 */
	protected void onBackPressedHook()
	{
		
	}
	
	public void finishWithCallback()
	{
		onBackPressedHook();
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		active = false;
		app.removeActivity(this);
	}

	public final void setGestureEnabled(boolean gestureEnabled)
	{
		// Before setContentView, or when isGestureEnabled returns false, there is no gesture view
		// and the call is ignored. The public gestureEnabled field is left unchanged either way.
		if (gestureView != null)
			gestureView.setGestureEnabled(gestureEnabled);
	}

	public boolean isGestureEnabled()
	{
		return true;
	}

	public int getGestureMode()
	{
		return 1;
	}
	
	protected boolean isStatusBarTranslucent()
	{
		return false;
	}

	public final void setTranslucentFlag()
	{
		// Sets the show-when-locked flag on the live attributes object; onResume calls this when
		// AppConfig.featureOneEnabled is set.
		getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
	}
	
	ToggleListener callback;
	public final void setCallback(ToggleListener callback)
	{
		this.callback = callback;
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
	
	/**
	 * Reads the account setting s. An empty s gives the accent color, and a colorMap key gives
	 * that color at full alpha. "bg", or any value starting with "bg_", also gives the accent
	 * color. Anything else shows the image at fengImagePath, falling back to the accent color.
	 */
	public final void applyBackground(BgImageViewCommon common)
	{
		SettingsManager instance = SettingsManager.getInstance(this);
		String s = instance.getAccount();
		Bitmap bitmap;
		// colorMap is checked before the "bg" prefix test, so a key present in the map never
		// reaches that test.
		if(TextUtils.isEmpty(s) || colorMap.containsKey(s))
		{
			if (!TextUtils.isEmpty(s))
			{
				if(colorMap.containsKey(s))
					common.setBackgroundColor(CalendarUtils.parseColorWithAlpha(colorMap.get(s), "FF"));
			}
			else
				common.setBackgroundColor(AppConfig.accentColor);
		}
		else if(s.equals("bg") || s.startsWith("bg_"))
			common.setBackgroundColor(AppConfig.accentColor);
		else
		{
			// The decoded bitmap is cached in ApplicationManager so later calls skip decoding. A
			// failed decode stores null, so the next call tries the file again.
			bitmap = app.getCurrentBitmap();
			if (bitmap == null)
			{
				bitmap = BitmapFactory.decodeFile(AppConfig.fengImagePath);
				app.setCurrentBitmap(bitmap);
			}
			if (bitmap != null)
				common.setBitmap(bitmap);
			else
				common.setBackgroundColor(AppConfig.accentColor);
		}
	}
}
