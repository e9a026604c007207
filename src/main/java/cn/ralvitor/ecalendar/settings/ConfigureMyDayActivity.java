/*
 * Transparency setup screen for the 4x4 My Day widget. The user picks a black or white background
 * and an opacity over a task preview drawn on the current wallpaper. Save stores the choice under
 * the widget id, pushes the widget_myday4x4 layout and broadcasts MyDay4x4Provider.dialogAction.
 * widgetStyle and alpha carry the pending choice between clicks, and the activity result reports
 * to the widget host whether setup finished.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.widget.MyDay4x4Provider;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

/**
 * 事项概况 透明设置界面
 *
 */
public class ConfigureMyDayActivity extends EFragmentActivity implements View.OnClickListener {
	private int widgetId;
	private Context context;
	ImageView bg4x4Image;
	private ImageView bgImage, bg2x1Image, bg4x2Image, bg4x3Image, blackImage, whiteImage;
	private TextView backText;
	private TextView saveText;
	private SeekBar seekBar;
	private LinearLayout blackLayout, whiteLayout;
	TextView numText;
	/**
	 * Preview opacity on the 0–255 ImageView.setAlpha scale. It starts fully opaque and is
	 * reapplied each time the background style is switched.
	 */
	int alpha = 255;
	/**
	 * 1 means the black background and 0 the white one, in step with the black preview and the
	 * hidden white marker set in onCreate.
	 */
	private int widgetStyle = 1;
	private CalendarPrefs preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		Bundle extras = getIntent().getExtras();
		// Setting RESULT_CANCELED up front means leaving without Save reports that setup did not
		// complete. If there are no extras, widgetId stays 0 and no result is set.
		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);

			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			setResult(RESULT_CANCELED, resultValue);
		}
		preferences = CalendarPrefs.getInstance(context);
		setContentView(R.layout.configure_activity2);
		bgImage = (ImageView) findViewById(R.id.img_bg);
		// configure_activity2 holds backgrounds for several widget sizes, so all but the 4x4 one
		// are hidden here.
		bgImage.setVisibility(View.GONE);
		bg2x1Image = (ImageView) findViewById(R.id.img_bg2x1);
		bg2x1Image.setVisibility(View.GONE);
		bg4x2Image = (ImageView) findViewById(R.id.img_bg4x2);
		bg4x2Image.setVisibility(View.GONE);
		bg4x3Image = (ImageView) findViewById(R.id.img_bg4x3);
		bg4x3Image.setVisibility(View.GONE);
		bg4x4Image = (ImageView) findViewById(R.id.img_bg4x4);
		bg4x4Image.setVisibility(View.VISIBLE);
		bg4x4Image.setImageResource(R.drawable.widget_b_10);

		ImageView bg4x4Preview = (ImageView) findViewById(R.id.img_bg4x4_preview);
		bg4x4Preview.setImageResource(R.drawable.widget_prevew_task_4_4);

		blackImage = (ImageView) findViewById(R.id.img_widgetset_black);
		whiteImage = (ImageView) findViewById(R.id.img_widgetset_white);
		whiteImage.setVisibility(View.GONE);
		backText = (TextView) findViewById(R.id.btn_widgetset_back);
		saveText = (TextView) findViewById(R.id.btn_widgetset_save);
		saveText.setOnClickListener(this);
		backText.setOnClickListener(this);
		blackLayout = (LinearLayout) findViewById(R.id.ll_widgetset_black);
		blackLayout.setOnClickListener(this);
		whiteLayout = (LinearLayout) findViewById(R.id.ll_widgetset_white);
		whiteLayout.setOnClickListener(this);
		numText = (TextView) findViewById(R.id.tv_widgetset_num);
		seekBar = (SeekBar) findViewById(R.id.sb_widgetset_seekBar);
		seekBar.setOnSeekBarChangeListener(new MyDayOpacityListener(this));
		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(this);
		// The wallpaper is shown behind the preview so the opacity choice is judged against what
		// the home screen will show.
		Drawable wallpaperDrawable = wallpaperManager.getDrawable();
		ImageView imageView = (ImageView) findViewById(R.id.img_widgetset_bg);
		imageView.setImageDrawable(wallpaperDrawable);
		seekBar.setProgress(ApplicationManager.cacheDayLimit);
	}

	@Override
	public final boolean isGestureEnabled() {
		return false;
	}

	@Override
	protected final boolean isStatusBarTranslucent() {
		return false;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == blackLayout) {
			blackImage.setVisibility(View.VISIBLE);
			whiteImage.setVisibility(View.GONE);
			bg4x4Image.setImageResource(R.drawable.widget_b_10);
			bg4x4Image.setAlpha(alpha);
			widgetStyle = 1;
		} else if (v == whiteLayout) {
			blackImage.setVisibility(View.GONE);
			whiteImage.setVisibility(View.VISIBLE);
			bg4x4Image.setImageResource(R.drawable.widget_w_10);
			bg4x4Image.setAlpha(alpha);
			widgetStyle = 0;
		} else if (v == saveText) {
			// The stored value joins style and alpha with no separator, so the first character is
			// the style and the rest is alpha. Example: widget 7, white, alpha 200 gives key
			// "widget7" and value "0200".
			preferences.putStringPref("widget" + widgetId,
					"" + widgetStyle + alpha);
			AppWidgetManager apm = AppWidgetManager.getInstance(context);
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget_myday4x4);
			apm.updateAppWidget(widgetId, views);
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// The broadcast uses the provider's dialogAction string, so that provider can pick up
			// the newly saved style and alpha.
			this.sendBroadcast(new Intent(
					MyDay4x4Provider.dialogAction));
			// RESULT_OK with the widget id replaces the cancelled result from onCreate, and it
			// must be set before finish to reach the host.
			setResult(RESULT_OK, resultValue);
			finish();
		} else if (v == backText) {
			finish();
		}
	}
}
