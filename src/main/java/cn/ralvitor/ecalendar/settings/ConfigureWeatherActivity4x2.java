/*
 * Configures a 4x2 weather home-screen widget. The user picks a black or white background and a
 * transparency, sees them previewed over the current wallpaper, and the choice is stored per
 * widget id. onCreate reads the widget id and presets a cancelled result. It also hides every
 * preview frame but the 4x2 one and wires the buttons and the alpha seek bar, whose listener is
 * handed this activity. onClick updates styleType and the preview. Saving writes styleType and
 * alpha to CalendarPrefs under the widget's key, refreshes the widget, broadcasts an update action
 * and returns RESULT_OK.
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
import cn.ralvitor.ecalendar.widget.myWidget_weather4x2;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class ConfigureWeatherActivity4x2 extends EFragmentActivity
        implements View.OnClickListener {

    /**
     * Background style set in onClick: 1 for black, which is the default and matches the initial
     * preview, and 0 for white. It becomes the leading digit of the saved preference.
     */
    private int styleType = 1;
    /**
     * Transparency in the 0–255 range taken by ImageView.setAlpha, starting fully opaque; it is
     * appended after styleType when saving.
     */
    int alpha = 255;
    private ImageView bgImage;
    private ImageView bg2x1Image;
    ImageView bg4x2Image;
    private ImageView bg4x3Image;
    private ImageView bg4x4Image;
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
     * Id of the widget being configured; it keeps Java's default of 0 when the launching intent
     * carries no extras.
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
            // Presets a cancelled result carrying the widget id, so leaving by the back button or
            // any path other than save reports cancellation to the widget host.
            setResult(RESULT_CANCELED, resultValue);
        }
        preferenceHelper = CalendarPrefs.getInstance(context);
        setContentView(R.layout.configure_activity2);
        // The shared layout holds one preview frame per widget size; only the 4x2 frame is made
        // visible here.
        bgImage = (ImageView) findViewById(R.id.img_bg);
        bgImage.setVisibility(View.GONE);
        bg2x1Image = (ImageView) findViewById(R.id.img_bg2x1);
        bg2x1Image.setVisibility(View.GONE);
        bg4x2Image = (ImageView) findViewById(R.id.img_bg4x2);
        ImageView bg4x2ImagePreview = (ImageView) findViewById(R.id.img_bg4x2_preview);
        bg4x2ImagePreview.setImageResource(R.drawable.widget_preview_weather_4_1);
        bg4x2Image.setVisibility(View.VISIBLE);
        bg4x2Image.setImageResource(R.drawable.widget_b_10);
        bg4x3Image = (ImageView) findViewById(R.id.img_bg4x3);
        bg4x3Image.setVisibility(View.GONE);
        bg4x4Image = (ImageView) findViewById(R.id.img_bg4x4);
        bg4x4Image.setVisibility(View.GONE);
        blackPreview = (ImageView) findViewById(R.id.img_widgetset_black);
        whitePreview = (ImageView) findViewById(R.id.img_widgetset_white);
        whitePreview.setVisibility(View.GONE);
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
                new WeatherAlpha4x2SeekListener(this));
        WallpaperManager wpManager = WallpaperManager
                .getInstance(ConfigureWeatherActivity4x2.this);
        // The current wallpaper is drawn behind the preview so the background and transparency can
        // be judged as they would look on the home screen.
        Drawable wallpaperDrawable = wpManager.getDrawable();
        ImageView bgPreview = (ImageView) findViewById(R.id.img_widgetset_bg);
        bgPreview.setImageDrawable(wallpaperDrawable);
        // Runs after the listener is attached, so the listener hears of the starting value
        // whenever this call moves the bar.
        alphaSeekBar.setProgress(ApplicationManager.cacheDayLimit);
    }

    @Override
    protected final boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before it is handled.
        VdsAgent.onClick(this, v);
        if (v == blackLayout) {
            blackPreview.setVisibility(View.VISIBLE);
            whitePreview.setVisibility(View.GONE);
            bg4x2Image.setImageResource(R.drawable.widget_b_10);
            // Reapplied after the drawable swap so the new background previews at the transparency
            // currently chosen.
            bg4x2Image.setAlpha(alpha);
            styleType = 1;
        } else if (v == whiteLayout) {
            blackPreview.setVisibility(View.GONE);
            whitePreview.setVisibility(View.VISIBLE);
            bg4x2Image.setImageResource(R.drawable.widget_w_10);
            bg4x2Image.setAlpha(alpha);
            styleType = 0;
        } else if (v == saveButton) {
            // The key is "widget" plus the id and the value joins the two numbers as text:
            // styleType 0 with alpha 128 gives "0128", and styleType 1 with alpha 255 gives
            // "1255".
            preferenceHelper.putStringPref(
                    "widget" + appWidgetId, "" + styleType + alpha);
            AppWidgetManager appWidgetManager = AppWidgetManager
                    .getInstance(context);
            // Pushes a fresh instance of the widget's layout to this id at once.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.widget_weather4x2);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            Intent intent = new Intent();
            // Announces the change with the action defined on myWidget_weather4x2, so receivers
            // registered for that action learn of the new style.
            intent.setAction(myWidget_weather4x2.dialogAction);
            sendBroadcast(intent);
            // RESULT_OK with the widget id tells the host to keep the widget; it has to be set
            // before finish() to reach the host.
            setResult(RESULT_OK, resultValue);
            finish();
        } else if (v == backButton) {
            // Exits with the cancelled result preset in onCreate.
            finish();
        }
    }

    @Override
    public final boolean isGestureEnabled() {
        return false;
    }
}
