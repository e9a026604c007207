/*
 * Settings screen for reminders. It shows the current ring title, the default advance times and
 * the default time-picker mode. The ring row opens NewChooseRingActivity with request code 1001,
 * and onActivityResult stores the returned path and title in commonSettings. The remind-time row
 * opens a reused NormalAlertTypeDialog whose callback is remindChangeListener. The default-time
 * row builds a new two-option ChoiceDialog on each click, with a RemindChoiceCallback.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.timepicker.AlertSelectListener;
import cn.ralvitor.ecalendar.ui.timepicker.NormalAlertTypeDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public class RemindSettingActivity extends EFragmentActivity implements View.OnClickListener {
    Context context;
    private RelativeLayout rootLayout;
    private TextView ringText;
    private TextView remindTimeText;
    private ImageView backButton;
    NormalAlertTypeDialog remindDialog;
    /**
     * Advance times loaded from commonData in onCreate and passed to the dialog as its preselected
     * values.
     */
    long[] remindTimes;
    private RelativeLayout defaultTimeLayout;
    TextView defaultTimeText;
    /**
     * Index 0 is the advanced-edit label, shown when isMenuShown() is 0, and index 1 is the
     * quick-edit label.
     */
    String[] defaultTimeOptions;
    private ChoiceDialog defaultTimeDialog;

    /**
     * Static entry point for callbacks. It only redraws the label and leaves the remindTimes field
     * unchanged.
     */
    static void refreshRemindTime(RemindSettingActivity activity, long[] remindTimes) {
        activity.updateRemindTimeText(remindTimes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_setting_activity);
        context = getApplicationContext();
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        applyStatusBarPadding(rootLayout);
        findViewById(R.id.ml_ringtone).setOnClickListener(this);
        findViewById(R.id.rl_remind_time).setOnClickListener(this);

        ringText = (TextView) findViewById(R.id.tv_me_ring);
        remindTimeText = (TextView) findViewById(R.id.tv_remind_time);
        // The saved ring title is shown only when a user id is set. Without one the default-ring
        // text is always shown.
        if (!TextUtils.isEmpty(SyncPreferences.getInstance(context).getUserId())) {
            if (TextUtils.isEmpty(commonSettings.getRingTitle())) {
                ringText.setText(R.string.defaultRing);
            } else {
                ringText.setText(commonSettings.getRingTitle());
            }
        } else {
            ringText.setText(R.string.defaultRing);
        }
        remindTimes = commonData.getAdvances();
        updateRemindTimeText(remindTimes);

        backButton = (ImageView) findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        defaultTimeLayout = (RelativeLayout) findViewById(R.id.rl_default_time_selector);
        defaultTimeLayout.setOnClickListener(this);
        defaultTimeText = (TextView) findViewById(R.id.tv_default_time_selector);
        defaultTimeOptions = new String[]{context.getString(R.string.advanced_edit), context.getString(R.string.quick_edit)};
        if (commonSettings.isMenuShown() == 0) {
            defaultTimeText.setText(defaultTimeOptions[0]);
        } else {
            defaultTimeText.setText(defaultTimeOptions[1]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code used when the ring row starts NewChooseRingActivity.
            case 1001:
                if (resultCode == RESULT_OK) {
                    // Assumes data carries extras whenever the result is RESULT_OK.
                    Bundle extras = data.getExtras();
                    String ringPath = extras.getString("ringPath");
                    String ringTitle = extras.getString("title");
                    // The chooser sends no "title" for the default ring, so getString returns
                    // null. TextUtils.isEmpty treats null as empty and shows the default-ring
                    // text. The path and title are saved in both branches.
                    if (TextUtils.isEmpty(ringTitle)) {
                        commonSettings.setRingPath(ringPath);
                        commonSettings.setRingTitle(ringTitle);
                        ringText.setText(R.string.defaultRing);
                    } else {
                        commonSettings.setRingPath(ringPath);
                        commonSettings.setRingTitle(ringTitle);
                        ringText.setText(ringTitle);
                    }
                }
                break;
        }
    }

    /**
     * A single -1 means reminders are off. For example, {-1} formats with remind false, while {0,
     * 86400} formats with remind true.
     */
    private void updateRemindTimeText(long[] remindTimes) {
        boolean remind = true;
        if (remindTimes.length == 1 && remindTimes[0] == -1) {
            remind = false;
        }
        remindTimeText.setText(CalendarUtils.formatAlerts(remind, remindTimes));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ml_ringtone:
                intent = new Intent();
                intent.setClass(this, NewChooseRingActivity.class);
                // Passes the saved path so the chooser can preselect it.
                intent.putExtra("selectedPath", commonSettings.getRingPath());
                startActivityForResult(intent, 1001);
                break;
            case R.id.rl_remind_time:
                // The dialog is created once and reused, but its selected values are reset from
                // remindTimes before each show.
                if (remindDialog == null) {
                    remindDialog = new NormalAlertTypeDialog(this);
                    remindDialog.setCallback(remindChangeListener);
                }
                remindDialog.setSelectedValues(remindTimes);
                remindDialog.show();
                break;
            case R.id.button_back:
                finish();
                break;
            case R.id.rl_default_time_selector:
                // Rebuilt on every click so the check marks follow the current isMenuShown
                // value.
                defaultTimeDialog = new ChoiceDialog(RemindSettingActivity.this);
                ArrayList<ChoiceItem> defalutTimeData = new ArrayList<>();
                ChoiceItem ci1 = new ChoiceItem();
                ci1.name = defaultTimeOptions[0];
                ChoiceItem ci2 = new ChoiceItem();
                ci2.name = defaultTimeOptions[1];
                if (commonSettings.isMenuShown() == 0) {
                    ci1.selected = true;
                    ci2.selected = false;
                } else {
                    ci1.selected = false;
                    ci2.selected = true;
                }
                defalutTimeData.add(ci1);
                defalutTimeData.add(ci2);
                defaultTimeDialog.setChoices(defalutTimeData);
                defaultTimeDialog.setCallback(new RemindChoiceCallback(RemindSettingActivity.this));
                defaultTimeDialog.setTitleText(getString(R.string.default_time_picker));
                defaultTimeDialog.show();
                break;
        }
    }

    /**
     * Initialized during construction, before onCreate runs, with a reference to this activity.
     */
    private AlertSelectListener remindChangeListener = new RemindTimeCallback(this);
}
