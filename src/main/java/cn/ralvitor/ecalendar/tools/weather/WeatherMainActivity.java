/*
 * Weather screen that shows one page per saved city in a ViewPager. The activity binds views and
 * forwards taps and results, while WeatherPresenter decides what to show and calls back through
 * the WeatherMainView methods at the end of the class to set the adapter, page indicator, title,
 * background and loading spin. The root layout stays invisible until the presenter calls
 * showProgress. City pickers use request 1 for AddCityActivity and request 2 for
 * AddWeatherCityActivity; every result goes back to the presenter, and cities are reloaded after
 * each one.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.PopupMenu;
import cn.ralvitor.ecalendar.ui.base.views.BackgroundView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

public class WeatherMainActivity extends EFragmentActivity implements
        View.OnClickListener, WeatherMainView {
    public static String ACTION_CITY_NUM_CHANGED = "ACTION_WEATHERACT_CITYNUMCHANGED";
    /**
     * Whether the app was already in the foreground when this screen was created; if not, leaving
     * opens TimeMasterActivity first and isGestureEnabled reports false.
     */
    private boolean inForeground = false;

    private RelativeLayout rootLayout;
    private BackgroundView bgView;

    private TextView cityNameView;
    private LinearLayout cityLayout;
    private View backButton;
    ImageView refreshButton;
    private ImageView moreButton;
    IndicatorView indicatorView;
    private ViewPager viewPager;
    private PopupMenu popupMenu;
    String[] menuItems;
    WeatherPresenter presenter;
    private com.nineoldandroids.animation.ObjectAnimator rotateAnimator;
    ShareDialog shareDialog;

    // Opens the city list, passing the current page's weather icon along
    static void openAddCity(WeatherMainActivity activity) {
        Intent intent = new Intent(activity, AddCityActivity.class);
        WeatherDetailView page = activity.presenter.getCurrentPage();
        if (page != null) {
            intent.putExtra("weatherIconId", page.getWeatherCode());
        }
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Package-level entry to the private buildWeatherSummary.
     */
    static String[] getWeatherSummary(WeatherMainActivity activity, String cityKey) {
        return activity.buildWeatherSummary(cityKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        inForeground = ApplicationManager.getInstance().isInForeground();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        applyFitsSystemWindows(rootLayout);
        bgView = (BackgroundView) findViewById(R.id.bgView);
        // Starts from a default background without animation; the presenter replaces it through
        // setBackground.
        bgView.switchDrawable(getResources().getDrawable(R.drawable.shape_weather_bg_sunny), false);
        // Hidden until showProgress makes it visible.
        rootLayout.setVisibility(View.INVISIBLE);
        cityNameView = (TextView) findViewById(R.id.tv_cityName);
        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
        backButton = findViewById(R.id.button_back);
        refreshButton = (ImageView) findViewById(R.id.button_refresh);
        moreButton = (ImageView) findViewById(R.id.button_more);
        indicatorView = (IndicatorView) findViewById(R.id.indicatorView);
        viewPager = (ViewPager) findViewById(R.id.pager);
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        cityLayout.setOnClickListener(new WeatherMainClickListener(this));
        viewPager.addOnPageChangeListener(new WeatherPageChangeListener(this));
        // onAction() comes last so every view the presenter calls back into is already bound.
        presenter = new WeatherPresenter(this, ApplicationManager.getInstance(), SettingsManager.getInstance(getApplicationContext()), CalendarDatabase.getInstance(getApplicationContext()));
        presenter.onAction();
    }

    @Override
    public final int getStatusBarColor() {
        return 0;
    }

    @Override
    protected final boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == refreshButton) {
            presenter.refreshWeather();
        } else if (v == backButton) {
            // When the app was not in the foreground at creation, TimeMasterActivity is started
            // before this screen closes.
            if (inForeground) {
                finishWithCallback();
            } else {
                startActivity(new Intent(this, TimeMasterActivity.class));
                finishWithCallback();
            }
        } else if (v == moreButton) {
            // The items and popup are built on the first tap and reused afterwards; item order is
            // edit, then share.
            if (popupMenu == null) {
                menuItems = new String[]{getString(R.string.btn_edit), getString(R.string.btn_share)};
                popupMenu = new PopupMenu(this, menuItems, menuItemListener);
            }
            popupMenu.show(moreButton);
        }
    }

    AdapterView.OnItemClickListener menuItemListener = new WeatherMenuItemClickListener(this);

    /**
     * Builds the city name and a text from the cached weather: the name, today's forecast, up to
     * three following days and one tip. With days dated 5 to 11 and today the 7th, the days at
     * indexes 2 to 5 are listed.
     */
    private String[] buildWeatherSummary(String cityKey) {
        Cursor c = CalendarDatabase.getInstance(getApplicationContext()).queryWeatherCache(cityKey);
        WeatherBean weather = new WeatherBean();

        String cityname = "";
        boolean needClose = true;

        // Column 3 holds the cached weather text parsed into weather, and column 2 the city name;
        // without a row the name stays empty.
        if (c != null && c.moveToFirst()) {
            weather.parse(c.getString(3));
            cityname = c.getString(2);
            c.close();
            needClose = false;
        }

        StringBuffer sb = new StringBuffer();
        String today = "";
        String tip = "";

        // needClose ensures the cursor is closed exactly once on both paths.
        if (needClose && c != null)
            c.close();
        // Today is matched only by day of month, so the first cached day with the same day number
        // is taken.
        today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";

        sb.append(cityname + "\n");
        sb.append(" ");

        int dayIndex = 0;
        while (dayIndex < weather.weathers.size()) {
            if (CalendarUtils.getDayOfMonth(weather.weathers.get(dayIndex).date).equals(today))
                break;
            dayIndex++;
        }

        // When today is not found, dayIndex equals the size and keeps growing, so no day is appended.
        if (weather.weathers.size() > 0 && dayIndex < weather.weathers.size()) {
            sb.append(formatDay(weather.weathers.get(dayIndex)));
            // The tip comes from the third life index and only when today was found.
            if (weather.lifeIndexes.size() > 0 && weather.lifeIndexes.size() > 2)
                tip = weather.lifeIndexes.get(2).tip;
        }
        dayIndex++;
        if (weather.weathers.size() > 0 && dayIndex < weather.weathers.size()) {
            sb.append("," + formatDay(weather.weathers.get(dayIndex)));
        }
        dayIndex++;
        if (weather.weathers.size() > 0 && dayIndex < weather.weathers.size()) {
            sb.append("," + formatDay(weather.weathers.get(dayIndex)));
        }
        dayIndex++;
        if (weather.weathers.size() > 0 && dayIndex < weather.weathers.size()) {
            sb.append("," + formatDay(weather.weathers.get(dayIndex)));
        }

        if (!tip.equals(""))
            sb.append("\n" + tip);
        // trim removes the leading line break when the city name is empty and the trailing blank
        // when no day was found.
        return new String[]{cityname, sb.toString().trim()};
    }

    /**
     * Formats one day as year/month/day, the day type and the low~high range; months are stored
     * from 0, so 0 prints as 1.
     */
    private String formatDay(DayWeatherBean day) {
        String content;

        // Country code 0 prints the stored Celsius strings as they are; any other code converts to
        // Fahrenheit.
        if (SettingsManager.getInstance(getApplicationContext()).getCountryCode() == 0) {
            content = day.low + "~" + day.high + "\u00B0C";
        } else {
            // -1000 marks a value that is not an integer; such a value is printed as stored, so a
            // high of "N/A" stays text while a numeric low is converted.
            int l = -1000;
            int h = -1000;

            try {
                l = Integer.parseInt(day.low);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                h = Integer.parseInt(day.high);
            } catch (Exception e) {
                e.printStackTrace();
            }
            content = (l == -1000 ? day.low
                    : CalendarUtils.celsiusToFahrenheit((l))) + "~"
                    + (h == -1000 ? day.high
                    : CalendarUtils.celsiusToFahrenheit((h))) + "\u00B0F";
        }
        content = day.year + "/" + (day.month + 1) + "/" + day.date + " "
                + day.dayType + " " + content;
        return content;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK hands the request code and returned city to the presenter.
        if (resultCode == RESULT_OK) {
            presenter.handleCityResult(requestCode, data);
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling the first-city picker (request 2) while still no city key exists closes
            // the screen, leaving no city to show.
            if (requestCode == 2
                    && !presenter.hasCityKey()) {
                finish();
            }
        }

        // Runs for every result, including other cancellations, so the city list is reloaded after
        // any return from a picker.
        presenter.reloadCities();
    }

    @Override
    protected void onDestroy() {
        // Stops page and refresh animations before the activity goes away.
        presenter.clearPageAnimation();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected final void onBackPressedHook() {
        // Lets the presenter act on city changes before the base class handles back.
        presenter.onCityChanged();
        super.onBackPressedHook();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key is consumed here and behaves like the back button, including opening
        // TimeMasterActivity when the app was not in the foreground.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!inForeground) {
                startActivity(new Intent(this, TimeMasterActivity.class));
            }
            finishWithCallback();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public final boolean isGestureEnabled() {
        return inForeground;
    }

    @Override
    public final void setPagerAdapter(android.support.v4.view.PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    @Override
    public final void setPageCount(int count, int index) {
        // The indicator shows only for more than one page.
        if (count > 1) {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setPointCount(count);
            indicatorView.selectPoint(index);
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showLoading() {
        if (rotateAnimator == null) {
            rotateAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(refreshButton, "rotation", new float[]{0, 360});
            rotateAnimator.setDuration(600);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }
        // 1000 repeats of a 600 ms turn keep the icon spinning for about ten minutes until
        // refreshViews lowers the count; the button ignores taps meanwhile so a refresh cannot be
        // started twice.
        rotateAnimator.setRepeatCount(1000);
        rotateAnimator.start();
        refreshButton.setClickable(false);
    }

    @Override
    public final void refreshViews() {
        refreshButton.setClickable(true);
        // rotateAnimator is created only in showLoading, so this expects showLoading to have run
        // earlier; a repeat count of 1 replaces the long count set there.
        rotateAnimator.setRepeatCount(1);
    }

    @Override
    public final void setBackground(Drawable drawable, boolean anim) {
        bgView.switchDrawable(drawable, anim);
    }

    @Override
    public final void showProgress() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            // An empty title falls back to the generic weather label.
            cityNameView.setText(getString(R.string.drawer_Weather));
        } else {
            cityNameView.setText(title);
        }
    }

    @Override
    public final void setCurrentPage(int index) {
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public final WeatherDetailView createPage() {
        return new WeatherDetailView(this);
    }

    @Override
    public final void showEmpty() {
        // Request 2 is the one whose cancellation closes this screen in onActivityResult when no
        // city key exists.
        startActivityForResult(new Intent(this, AddWeatherCityActivity.class),
                2);
    }
}
