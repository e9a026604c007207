/*
 * Weather notification settings screen. onCreate loads the option arrays and shows the current
 * temperature unit, text colour, weather toggle and update cycle from SettingsManager. Each
 * clickable view gets its own WeatherNotificationClickListener from createClickListener.
 * setWeatherViewsEnabled dims the section and locks the widget and colour rows while the toggle is
 * off. onActivityResult refreshes the colour text after request 1 returns RESULT_OK.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import im.ecloud.ecalendar.pro.R;

public class WeatherNotificationSettingActivity extends EFragmentActivity{
	SettingsManager settingsManager;
    String[] tempUnits;
    String[] statusTextColors;
    String[] weatherCycles;
    /**
     * Set in onCreate from getCountryCode, the same value used to index arr_temp_unit.
     */
    int tempUnitIndex = -1;
    LinearLayout tempUnitLayout;
    LinearLayout weatherTextColorLayout;
    LinearLayout settingsWidgetLayout;
    TextView tempUnitText;
    TextView weatherTextColorText;
    CheckBox weatherStatusCheckBox;
    TextView weatherCycleText;
    View backButton;
    private LinearLayout rootLayout;
    private LinearLayout visibilityLayout;

    // Notifies listeners that the temperature unit changed and the weather needs redrawing
    static void notifyTemperatureUnitChanged(WeatherNotificationSettingActivity activity) {
        Intent intent = new Intent();
        intent.setAction("im.ecloud.ecalendar.pro_weather_change_unit");
        activity.sendBroadcast(intent);
        activity.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"));
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_noficition_setting_activity);
        tempUnits = getResources().getStringArray(R.array.arr_temp_unit);
        settingsManager = SettingsManager.getInstance(this);
        statusTextColors = getResources().getStringArray(R.array.weather_status_text_colors);
        weatherCycles = getResources().getStringArray(R.array.weatherCycle);
        tempUnitIndex = settingsManager.getCountryCode();
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(createClickListener());
        weatherCycleText = (TextView) findViewById(R.id.textView_widgetSettings_weatherCycle);
        settingsWidgetLayout = (LinearLayout) findViewById(R.id.settings_widget);
        settingsWidgetLayout.setOnClickListener(createClickListener());
        weatherTextColorLayout = (LinearLayout) findViewById(R.id.linearLayout_weather_text_color);
        tempUnitLayout = (LinearLayout) findViewById(R.id.linearLayout_settings_temp_unit);
        weatherTextColorText = (TextView) findViewById(R.id.tv_weather_text_color);
        weatherStatusCheckBox = (CheckBox) findViewById(R.id.checkBox_settings_weahterStatus);
        tempUnitText = (TextView) findViewById(R.id.textView_temp_unit);
        String[] arrTempUnit = getResources().getStringArray(R.array.arr_temp_unit);
        // getCountryCode is used directly as the index, so it must lie within arr_temp_unit.
        tempUnitText.setText(arrTempUnit[settingsManager.getCountryCode()]);
        visibilityLayout = (LinearLayout) findViewById(R.id.weather_setting_visibility);
        
        weatherTextColorLayout.setOnClickListener(createClickListener());
        tempUnitLayout.setOnClickListener(createClickListener());
        weatherStatusCheckBox.setOnClickListener(createClickListener());
        weatherStatusCheckBox.setChecked(settingsManager.isSoundEnabled());
        // The colour array is read at styleIndex + 1, so style -1 shows entry 0 and style 0 shows
        // entry 1.
        weatherTextColorText.setText(statusTextColors[settingsManager.getStyleIndex()+1]);
        // Maps the sync interval in milliseconds to a cycle label: 3 hours (10,800,000) gives 1, 6
        // hours 2, 12 hours 3, 24 hours (86,400,000, still within int range) 4, and any other
        // value keeps 0.
        int index = 0;
        long syncInterval = settingsManager.getSyncInterval();
        if((3*60*60*1000) == syncInterval){
        	index = 1;
        }else if((6*60*60*1000) == syncInterval){
        	index = 2;
        }else if((12*60*60*1000) == syncInterval){
        	index = 3;
        }else if((24*60*60*1000) == syncInterval){
        	index = 4;
        }
        weatherCycleText.setText(weatherCycles[index]);
        // Runs after the checkbox is set from isSoundEnabled, so the rows start enabled or dimmed
        // to match.
        setWeatherViewsEnabled(weatherStatusCheckBox.isChecked());
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }
	
	void setWeatherViewsEnabled(boolean isEnabled) {
        // Only the widget and colour rows change clickability; the temperature unit row and the
        // checkbox stay clickable while the section is dimmed to half alpha.
        if (isEnabled) {
            com.nineoldandroids.view.ViewHelper.setAlpha(visibilityLayout, 1.0f);
            settingsWidgetLayout.setClickable(true);
            weatherTextColorLayout.setClickable(true);
        } else {
            com.nineoldandroids.view.ViewHelper.setAlpha(visibilityLayout, 0.5f);
            settingsWidgetLayout.setClickable(false);
            weatherTextColorLayout.setClickable(false);
        }
    } 
	View.OnClickListener createClickListener() {
		// A new listener is made on each call, so each view gets its own instance.
		return new WeatherNotificationClickListener(this);
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; request 1 rereads the style index with the same + 1 offset as
        // onCreate.
        if(resultCode==RESULT_OK){
        	switch(requestCode){
        	case 1:
        		int index = settingsManager.getStyleIndex();
        		weatherTextColorText.setText(statusTextColors[index+1]);
        		break;
        	default: break;
        	}
        }
    }
}
