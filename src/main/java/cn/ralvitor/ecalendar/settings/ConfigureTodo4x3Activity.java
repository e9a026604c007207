package cn.ralvitor.ecalendar.settings;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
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
import cn.ralvitor.ecalendar.widget.Todo4x3Provider;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class ConfigureTodo4x3Activity extends EFragmentActivity implements View.OnClickListener {
    private Context context;
    private int widgetId;
    private CalendarPrefs prefs;

    private ImageView bgImage;
    private ImageView bg2x1Image;
    private ImageView bg4x2Image;

    ImageView bg4x3Image;
    private ImageView bg4x4Image;
    private ImageView blackImage;
    private ImageView whiteImage;
    private TextView backText;
    private TextView saveText;
    private LinearLayout blackLayout;
    private LinearLayout whiteLayout;
    TextView numText;
    private SeekBar seekBar;
    /**
     * Opacity for the preview and the saved value, in the 0–255 range used by
     * ImageView.setAlpha(int).
     */
    int alpha = 255;
    /**
     * 1 selects black and 0 white; it is written as the first character of the saved value.
     */
    private int isBlack = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // Until save runs, the result tells the widget host the setup was cancelled.
            setResult(RESULT_CANCELED, resultValue);
        }
        prefs = CalendarPrefs.getInstance(context);

        setContentView(R.layout.configure_activity2);

        bgImage = (ImageView) findViewById(R.id.img_bg);
        // Only the 4x3 preview stays visible in the shared layout; the others are hidden.
        bgImage.setVisibility(View.GONE);
        bg2x1Image = (ImageView) findViewById(R.id.img_bg2x1);
        bg2x1Image.setVisibility(View.GONE);
        bg4x2Image = (ImageView) findViewById(R.id.img_bg4x2);
        bg4x2Image.setVisibility(View.GONE);
        bg4x3Image = (ImageView) findViewById(R.id.img_bg4x3);
        bg4x3Image.setVisibility(View.VISIBLE);
        bg4x4Image = (ImageView) findViewById(R.id.img_bg4x4);
        bg4x4Image.setVisibility(View.GONE);
        bg4x3Image.setImageResource(R.drawable.widget_b_10);

        ImageView preview4x3 = (ImageView) findViewById(R.id.img_bg4x3_preview);
        preview4x3.setImageResource(R.drawable.widget_prevew_todo_4_3);

        blackImage = (ImageView) findViewById(R.id.img_widgetset_black);

        whiteImage = (ImageView) findViewById(R.id.img_widgetset_white);
        // The screen opens with black selected, so the white check mark starts hidden.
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
        seekBar.setOnSeekBarChangeListener(new TodoAlphaSeekListener(this));
        ImageView bgimg = (ImageView) findViewById(R.id.img_widgetset_bg);
        bgimg.setImageDrawable(WallpaperManager.getInstance(this).getDrawable());
        // The listener is already attached, so a value different from the bar's current progress
        // reaches it.
        seekBar.setProgress(ApplicationManager.cacheDayLimit);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == blackLayout) {
            blackImage.setVisibility(View.VISIBLE);
            whiteImage.setVisibility(View.GONE);
            bg4x3Image.setImageResource(R.drawable.widget_b_10);
            // Keeps the chosen opacity on the preview after the drawable is swapped.
            bg4x3Image.setAlpha(alpha);
            isBlack = 1;
        } else if (v == whiteLayout) {
            blackImage.setVisibility(View.GONE);
            whiteImage.setVisibility(View.VISIBLE);
            bg4x3Image.setImageResource(R.drawable.widget_w_10);
            bg4x3Image.setAlpha(alpha);
            isBlack = 0;
        } else if (v == saveText) {
            // Value is isBlack then alpha as text, e.g. white at 128 stores "0128" under "widget"
            // plus the widget id.
            prefs.putStringPref("widget" + widgetId, "" + isBlack + alpha);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_myday4x4);
            appWidgetManager.updateAppWidget(widgetId, views);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

            // The broadcast intent has no extras.
            sendBroadcast(new Intent(Todo4x3Provider.dialogAction));

            setResult(RESULT_OK, resultValue);
            finish();
        } else if (v == backText) {
            finish();
        }

    }

    @Override
    protected final boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public final boolean isGestureEnabled() {
        return false;
    }

}
