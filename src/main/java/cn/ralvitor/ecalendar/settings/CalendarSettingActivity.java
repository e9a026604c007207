/*
 * Calendar settings screen for the first day of the week, the show-in-calendar options and the
 * overday-event option. onCreate fetches the SettingsManager, SyncPreferences and CalendarPrefs
 * singletons with the application context and shows their current values. onClick opens a two-item
 * choice dialog for the week start, launches ShowInCalendarSettingActivity, or flips and saves the
 * overday checkbox.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

/**
 * 独立菜单设置界面
 *
 */
public class CalendarSettingActivity extends EFragmentActivity implements View.OnClickListener {
    private RelativeLayout rootLayout, weekStartLayout;
    private ImageView backButton;
    private Resources resources;
    private SyncPreferences syncManager;
    private CalendarPrefs preferences;
    private CheckBox overdayShowCheckBox;
    TextView weekStartText;
    Context appContext;
    SettingsManager settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_setting);
        appContext = getApplicationContext();
        settings = SettingsManager.getInstance(appContext);
        syncManager = SyncPreferences.getInstance(appContext);
        preferences = CalendarPrefs.getInstance(appContext);
        resources = appContext.getResources();
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        applyStatusBarPadding(rootLayout);
        backButton = (ImageView) findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        weekStartLayout = (RelativeLayout) findViewById(R.id.ml_weekstart);
        weekStartLayout.setOnClickListener(this);
        weekStartText = (TextView) findViewById(R.id.tv_setting_weekstart);

        findViewById(R.id.ll_show_in_calendar).setOnClickListener(this);
        findViewById(R.id.rl_overdayevent_switch).setOnClickListener(this);
        overdayShowCheckBox = (CheckBox) findViewById(R.id.cb_overdayevent_show_in_oneday);

        String[] weekFirstItems = resources.getStringArray(R.array.weekFirstDays);
        // The week-start label uses settings.getVersionCode() as an index into weekFirstDays only
        // when a user id is set; with no user it shows item 0. Example: signed in with
        // getVersionCode() returning 1, the label shows weekFirstItems[1].
        if (!TextUtils.isEmpty(syncManager.getUserId())) {//已登录时显示设置的值
            weekStartText.setText(weekFirstItems[settings.getVersionCode()]);
        } else {//没有登录时显示第一项
            weekStartText.setText(weekFirstItems[0]);
        }
        overdayShowCheckBox.setChecked(preferences.isOverdayEventShownInOneDay());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.ml_weekstart:
                ArrayList<ChoiceItem> listData = new ArrayList<ChoiceItem>();
                ChoiceDialog dialog = new ChoiceDialog(CalendarSettingActivity.this);
                ChoiceItem item0 = new ChoiceItem();
                ChoiceItem item1 = new ChoiceItem();
                // Only a value of exactly 0 selects the first choice. Any other value, not just 1,
                // marks the second item selected.
                if (settings.getVersionCode() == 0) {
                    item0.selected = true;
                    item1.selected = false;
                } else {
                    item0.selected = false;
                    item1.selected = true;
                }
                String[] weekFirstItems = resources.getStringArray(R.array.weekFirstDays);
                item0.name = weekFirstItems[0];
                item1.name = weekFirstItems[1];
                listData.add(item0);
                listData.add(item1);
                dialog.setChoices(listData);
                // The names array passed to the callback is the same one used to label the two
                // items, so positions line up with labels.
                dialog.setCallback(new CalendarSettingCallback(this, weekFirstItems));
                dialog.setTitleText(getString(R.string.weekFirstDay));
                dialog.show();
                break;

            case R.id.ll_show_in_calendar:
                ShowInCalendarSettingActivity.launch(this);
                break;

            case R.id.rl_overdayevent_switch:
                // Tapping the whole row toggles the checkbox, and the new checked state is saved
                // right away, so the stored preference always matches the box.
                overdayShowCheckBox.toggle();
                preferences.setOverdayEventShownInOneDay(overdayShowCheckBox.isChecked());
                // getInstance runs with the application context before the static postNotice call,
                // so any setup it does with that context comes first; its return value is not
                // kept.
                ReminderManager.getInstance(appContext);
                ReminderManager.postNotice(-1, "");
            default:
                break;
        }

    }

}
