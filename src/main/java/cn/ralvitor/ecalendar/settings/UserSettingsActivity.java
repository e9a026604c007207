/*
 * Main settings screen. It wires each row to this activity as click listener, and a click opens
 * the matching settings screen, checks for updates or clears the cache. onCreate shows the saved
 * holiday-country text and an update badge from UpdatePrefs, then starts CacheSizeTask. The
 * holidays row starts ImportCountryActivity with request code 4, and onActivityResult rebuilds the
 * country text when it returns. refreshCountryText only fills countryText, which callers then
 * show; on first use it builds the text from the holidays stored locally, matched against a cached
 * country list.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.bean.UserProfileBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.TaskUtil;
import cn.ralvitor.ecalendar.manager.db.AlarmManagerHelper;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.settings.importcountry.CountryItem;
import cn.ralvitor.ecalendar.settings.importcountry.CountryList;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCountryActivity;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;
import cn.ralvitor.ecalendar.update.UpdateInfo;
import cn.ralvitor.ecalendar.update.UpdatePrefs;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingsActivity extends EFragmentActivity implements View.OnClickListener{
    private String countryText;
    
    private RelativeLayout weatherLayout;
    private RelativeLayout holidaysLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout evaluateLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout navLayout;
    RelativeLayout clearCacheLayout;
    private RelativeLayout calendarSettingLayout;
    private RelativeLayout remindSettingLayout;
    
    private LinearLayout rootLayout;
    private TextView countryTextView;
    TextView newVersionText;
    TextView cacheStatusText;
    
    private SyncPreferences syncManager;
    private SettingsManager settingsManager;
    private CalendarPrefs userSettings;
    
    private Resources resources;
    Activity activity;
    /**
     * Created with this activity during field initialisation, before onCreate runs.
     */
    Handler handler = new UserSettingsHandler(this);
    
    private View backButton;
    
    private UserProfileBean userInfo;
    
    private static boolean sCountryLoaded = false;
    
    /**
     * Created on the first clear-cache click and reused afterwards.
     */
    SimpleProgressDialog progressDialog;
    Context context;
    UpdatePrefs updatePrefs;
    UpdateInfo updateInfo;
    PackageInfo packageInfo;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersettings);
        // The application context, not the activity, is passed to the singleton helpers below.
        context = this.getApplicationContext();
        syncManager = SyncPreferences.getInstance(context);
        settingsManager = SettingsManager.getInstance(context);
        userSettings = CalendarPrefs.getInstance(context);
        resources = getResources();
        activity = this;
        userInfo = new UserProfileBean();
        
        navLayout = (RelativeLayout) findViewById(R.id.rl_nav);
        
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        
        weatherLayout = (RelativeLayout) findViewById(R.id.ml_weather);
        weatherLayout.setOnClickListener(this);
        holidaysLayout = (RelativeLayout) findViewById(R.id.ll_holidays);
        holidaysLayout.setOnClickListener(this);
        countryTextView = (TextView) findViewById(R.id.textView_country);
        
        syncManager.getUserId();
        
        resources.getStringArray(R.array.weather_show_in_notification);
        
        // refreshCountryText only sets countryText, so the view is updated right after.
        refreshCountryText();
        countryTextView.setText(countryText);
        
        updateLayout = (RelativeLayout) findViewById(R.id.ml_update);
        updateLayout.setOnClickListener(this);
        newVersionText = (TextView) findViewById(R.id.tv_more_isnewversion_code);
        clearCacheLayout = (RelativeLayout)findViewById(R.id.rl_clear_cache);
        cacheStatusText = (TextView)findViewById(R.id.tv_cache_status);
        
        updatePrefs = UpdatePrefs.getInstance(this);
        // The badge shows only when an update check is pending; the stored code replaces the
        // layout text only when it is not empty.
        if (updatePrefs.isNeedCheckUpdate()) {
        	newVersionText.setVisibility(View.VISIBLE);
        	String code = updatePrefs.getNeedUpdateCode();
        	if (!TextUtils.isEmpty(code)) {
        		newVersionText.setText(code);
        	}
        } else {
            newVersionText.setVisibility(View.GONE);
        }
        
        findViewById(R.id.help_line);
        evaluateLayout = (RelativeLayout) findViewById(R.id.rl_evaluate);
        evaluateLayout.setOnClickListener(this);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_aboutus);
        aboutLayout.setOnClickListener(this);
        
        // Started after cacheStatusText and clearCacheLayout are looked up; the task receives this
        // activity.
        TaskUtil.executeTask(new CacheSizeTask(this));
        
        calendarSettingLayout = (RelativeLayout) findViewById(R.id.rl_calendar_setting);
        calendarSettingLayout.setOnClickListener(this);
        remindSettingLayout = (RelativeLayout) findViewById(R.id.rl_remind_setting);
        remindSettingLayout.setOnClickListener(this);
    }
    

    @Override
    protected void onPause(){
        super.onPause();
    }
    
    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Requests 3 and 4 both reload the text, and resultCode is not checked, so a cancelled
            // country screen still triggers a reload.
            case 3: 
            case 4: {
            	refreshCountryText();
            	countryTextView.setText(countryText);
                break; 
            }
            default: {
                break;
            }
        }
    }
    
    private void refreshCountryText() {
        // A saved selection is returned as is.
        countryText = userSettings.getSelectCountry();
        
        // On first use, build the country text from the holidays already stored locally
        if (TextUtils.isEmpty(countryText) && userSettings.isFirstUse()) {
            // The flag is cleared before the work, so the block runs at most once even if no
            // country matches.
            userSettings.setFirstUse(false);
            // getInstance is called before the static getHolidayKeyVersions read.
            CalendarDatabase.getInstance(context);
            SparseIntArray rawSparseIntArray = CalendarDatabase.getHolidayKeyVersions();
            // Holiday keys become JSON string keys so has can match them against country item
            // keys; for example key 12 with version 3 becomes "12": 3, and a country item whose
            // key is "12" then matches.
            JSONObject holidayKeyVersionJsonObj = new JSONObject();
            for (int i = 0; i < rawSparseIntArray.size(); i++) {
                try {
                    int holidayKey = rawSparseIntArray.keyAt(i);
                    int holidayVersion = rawSparseIntArray.valueAt(i);
                    holidayKeyVersionJsonObj.put(String.valueOf(holidayKey), holidayVersion);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            AlarmManagerHelper awalManagerHelper = AlarmManagerHelper.getInstance(context.getApplicationContext());
            // Column 2 of the cached CountryList row holds the text that CountryList parses; a
            // missing row leaves countryItems null and adds nothing.
            Cursor cursor = awalManagerHelper.queryCache("CountryList");
            ArrayList<CountryItem> countryItems = null;
            if (cursor != null && cursor.moveToFirst()) {
                CountryList countryList = new CountryList();
                countryList.parse(cursor.getString(2));
                countryItems = countryList.items;
            }
            // Closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }
            if (countryItems != null && countryItems.size() > 0) {
                Iterator<CountryItem> iterator = countryItems.iterator();
                while (iterator.hasNext()) {
                    CountryItem countryItem = iterator.next();
                    if (holidayKeyVersionJsonObj.has(countryItem.key)) {
                        // Each matched name is followed by a space, so a non-empty result ends
                        // with one; the order follows the cached list.
                        countryText += countryItem.name + " ";
                    }
                }
            }
            // Saved even when nothing matched, and with first use now false it will not be
            // rebuilt.
            userSettings.setSelectCountry(countryText);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.button_back: {
                activity.finish();
                break;
            }
            case R.id.rl_calendar_setting: {
            	Intent calendarSetting = new Intent(this, CalendarSettingActivity.class);
            	startActivity(calendarSetting);
            	break;
            }
            case R.id.rl_remind_setting: {
            	Intent remindSetting = new Intent(this, RemindSettingActivity.class);
            	startActivity(remindSetting);
            	break;
            }
            case R.id.ml_weather: {
                Intent intent = new Intent();
                intent.setClass(UserSettingsActivity.this, WeatherNotificationSettingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_holidays: {
                Intent intent = new Intent();
                intent.setClass(UserSettingsActivity.this, ImportCountryActivity.class);
                // Request code 4 is what onActivityResult checks to refresh the country text.
                startActivityForResult(intent, 4);
                break;
            }
            case R.id.rl_clear_cache: {
            	// The task is started before the progress dialog is shown; the dialog can be
            	// closed by touching outside it and has an empty tip.
            	TaskUtil.executeTask(new ClearCacheTask(this));

            	if(progressDialog==null){
            		progressDialog = new SimpleProgressDialog(this);
            	}
    			progressDialog.setCanceledOnTouchOutside(true);
    			progressDialog.setTip("");
    			progressDialog.show();
            	break;
            }
            case R.id.ml_update: {
                checkUpdate(getApplicationContext());
                break;
            }
            case R.id.rl_evaluate: {
            	CalendarUtils.gotoMarketEvaluate(activity);
            	commonData.setShowGrade(false);
                break;
            }
            case R.id.rl_aboutus: {
                Intent about = new Intent(activity, AboutActivity.class);
                startActivity(about);
                break;
            }
            default:{
                break;
            }
        }
    }

    public final void checkUpdate(Context context) {
    	// Each call starts a new VersionCheckThread, passing this activity and the given context.
    	new VersionCheckThread(this,context).start();
    }
}
