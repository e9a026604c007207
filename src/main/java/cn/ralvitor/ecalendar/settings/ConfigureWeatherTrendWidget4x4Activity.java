/*
 * Configures a 4x4 weather-trend widget by letting the user choose a black or white background and
 * a transparency, previewed over the wallpaper and stored per widget id. onCreate records the id
 * and marks the activity cancelled. It also shows only the 4x4 preview frame and connects the
 * save, back, colour and seek-bar controls, with the seek listener receiving this activity.
 * Choosing a colour sets styleType and repaints bg4x4Image at the current alpha. Saving writes
 * both values to CalendarPrefs, pushes the widget layout, broadcasts a fixed update action and
 * returns RESULT_OK with the id.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class ConfigureWeatherTrendWidget4x4Activity extends EFragmentActivity
        implements View.OnClickListener {

    /**
     * 1 selects the black background (the default) and 0 white, as set in onClick; it is saved as
     * the leading digit.
     */
    private int styleType = 1;
    /**
     * 0–255 value passed to ImageView.setAlpha, fully opaque until the seek bar changes it.
     */
    int alpha = 255;
    private ImageView bgImage;
    private ImageView bg2x1Image;
    private ImageView bg4x2Image;
    private ImageView bg4x3Image;
    ImageView bg4x4Image;
    private TextView saveButton;
    private TextView backButton;
    private LinearLayout blackLayout;
    private ImageView blackPreview;
    private LinearLayout whiteLayout;
    private ImageView whitePreview;
    TextView widgetNumText;
    private SeekBar alphaSeekBar;
    private Context context;
    private CalendarPrefs preferenceHelper;

    /**
     * Widget id from the launching intent; it stays 0, Java's default, when the intent has no
     * extras.
     */
    private int appWidgetId;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // 获取当前的id
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId);
            // Marks the activity cancelled up front, without result data, so any exit other than
            // save reports cancellation to the host.
            setResult(RESULT_CANCELED);
        }
        preferenceHelper = CalendarPrefs.getInstance(context);
        setContentView(R.layout.configure_activity2);
        bgImage = (ImageView) findViewById(R.id.img_bg);
        bgImage.setVisibility(View.GONE);
        bg2x1Image = (ImageView) findViewById(R.id.img_bg2x1);
        bg2x1Image.setVisibility(View.GONE);
        bg4x2Image = (ImageView) findViewById(R.id.img_bg4x2);
        bg4x2Image.setVisibility(View.GONE);
        bg4x3Image = (ImageView) findViewById(R.id.img_bg4x3);
        bg4x3Image.setVisibility(View.GONE);
        // Of the per-size frames in the shared layout, only the 4x4 one is visible. It starts on
        // the black background, which matches styleType 1.
        bg4x4Image = (ImageView) findViewById(R.id.img_bg4x4);
        bg4x4Image.setVisibility(View.VISIBLE);
        bg4x4Image.setImageResource(R.drawable.widget_b_10);
        ImageView bg4x4ImagePreview = (ImageView) findViewById(R.id.img_bg4x4_preview);
        bg4x4ImagePreview.setImageResource(R.drawable.widget_preview_weather_4_4);
        blackPreview = (ImageView) findViewById(R.id.img_widgetset_black);
        whitePreview = (ImageView) findViewById(R.id.img_widgetset_white);
        whitePreview.setVisibility(View.GONE);
        backButton = (TextView) findViewById(R.id.btn_widgetset_back);
        saveButton = (TextView) findViewById(R.id.btn_widgetset_save);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        blackLayout = (LinearLayout) findViewById(R.id.ll_widgetset_black);
        blackLayout.setOnClickListener(this);
        whiteLayout = (LinearLayout) findViewById(R.id.ll_widgetset_white);
        whiteLayout.setOnClickListener(this);
        widgetNumText = (TextView) findViewById(R.id.tv_widgetset_num);
        alphaSeekBar = (SeekBar) findViewById(R.id.sb_widgetset_seekBar);
        alphaSeekBar.setOnSeekBarChangeListener(
                new WeatherTrendAlphaSeekListener(this));
        WallpaperManager wpManager = WallpaperManager
                .getInstance(ConfigureWeatherTrendWidget4x4Activity.this);
        // The wallpaper behind the preview shows how the chosen background and transparency will
        // look on the home screen.
        Drawable wallpaperDrawable = wpManager.getDrawable();
        ImageView bgPreview = (ImageView) findViewById(R.id.img_widgetset_bg);
        bgPreview.setImageDrawable(wallpaperDrawable);
        // Set after the listener is registered, so a change of position made here reaches the
        // listener.
        alphaSeekBar.setProgress(ApplicationManager.cacheDayLimit);
    }

    @Override
    protected final boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before handling it.
        VdsAgent.onClick(this, v);
        if (v == blackLayout) {
            blackPreview.setVisibility(View.VISIBLE);
            whitePreview.setVisibility(View.GONE);
            bg4x4Image.setImageResource(R.drawable.widget_b_10);
            // Reapplies the chosen transparency to the newly set background drawable.
            bg4x4Image.setAlpha(alpha);
            styleType = 1;
        } else if (v == whiteLayout) {
            blackPreview.setVisibility(View.GONE);
            whitePreview.setVisibility(View.VISIBLE);
            bg4x4Image.setImageResource(R.drawable.widget_w_10);
            bg4x4Image.setAlpha(alpha);
            styleType = 0;
        } else if (v == saveButton) {
            // Stored under "widget" plus the id as styleType followed by alpha: for example, 1 and
            // 200 give "1200".
            preferenceHelper.putStringPref("widget" + appWidgetId,
                    "" + styleType + alpha);
            AppWidgetManager appWidgetManager = AppWidgetManager
                    .getInstance(context);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.widget_weathertrendwidget4x4);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    appWidgetId);
            Intent intent = new Intent();
            // The update is announced with this fixed action string; only receivers registered for
            // exactly the same string see it.
            intent.setAction(
					"im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.UPDATE");
            sendBroadcast(intent);
            // RESULT_OK with the id tells the host to keep the configured widget.
            setResult(RESULT_OK, resultValue);
            finish();
            finish();
        } else if (v == backButton) {
            // Leaves with the cancelled result set in onCreate.
            finish();
        }
    }

    @Override
    public final boolean isGestureEnabled() {
        return false;
    }
}
