/*
 * Four switches that decide what the calendar shows: notes, birthdays, holidays and the system
 * calendar. Each click toggles its checkbox and writes the new value to CalendarPrefs at once.
 * onCreate keeps a snapshot of the four values. onDestroy compares the snapshot with the stored
 * prefs to decide whether ReminderManager must refresh.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

public class ShowInCalendarSettingActivity extends EFragmentActivity implements View.OnClickListener {

    private CheckBox noteCheckBox;
    private CheckBox birthdayCheckBox;
    private CheckBox holidayCheckBox;
    private CheckBox sysCalendarCheckBox;
    private CalendarPrefs settings;

    /**
     * Values read when the screen opened. Clicks do not update them, so onDestroy can detect a net
     * change.
     */
    private boolean noteChecked;
    private boolean birthdayChecked;
    private boolean holidayChecked;
    private boolean sysCalendarChecked;

    public static void launch(Context context) {
        Intent intent = new Intent(context, ShowInCalendarSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_in_calendar_setting);
        applyStatusBarPadding((ViewGroup) findViewById(R.id.rl_root));
        findViewById(R.id.rl_note_show_switch).setOnClickListener(this);
        findViewById(R.id.rl_birthday_show_switch).setOnClickListener(this);
        findViewById(R.id.rl_holiday_show_switch).setOnClickListener(this);
        findViewById(R.id.rl_sys_calendar_show_switch).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        noteCheckBox = (CheckBox) findViewById(R.id.note_ckb);
        birthdayCheckBox = (CheckBox) findViewById(R.id.birthday_ckb);
        holidayCheckBox = (CheckBox) findViewById(R.id.holiday_ckb);
        sysCalendarCheckBox = (CheckBox) findViewById(R.id.sys_calendar_ckb);

        settings = CalendarPrefs.getInstance(getApplicationContext());
        noteChecked = settings.isNoteShownInCalendar();
        birthdayChecked = settings.isPrivateFesShownInCalendar();
        holidayChecked = settings.isPublicFesShownInCalendar();
        sysCalendarChecked = settings.isShowSystemCalendar();
        noteCheckBox.setChecked(noteChecked);
        birthdayCheckBox.setChecked(birthdayChecked);
        holidayCheckBox.setChecked(holidayChecked);
        sysCalendarCheckBox.setChecked(sysCalendarChecked);
    }

    @Override
    protected void onDestroy() {
        // A change to any of the first three switches asks for notifyRefresh(false). A change to
        // the system-calendar switch, checked separately, asks for notifyRefresh(true), so both
        // calls can run. Toggling a switch twice leaves no net change, so no refresh follows.
        if (noteChecked != settings.isNoteShownInCalendar() ||
                birthdayChecked != settings.isPrivateFesShownInCalendar() ||
                holidayChecked != settings.isPublicFesShownInCalendar()) {
            ReminderManager.getInstance(getApplicationContext()).notifyRefresh(false);
        }
        if (sysCalendarChecked != settings.isShowSystemCalendar()) {
            ReminderManager.getInstance(getApplicationContext()).notifyRefresh(true);
        }
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_note_show_switch:
                // The whole row acts as the switch. The checkbox's new state is the value written
                // to the prefs.
                noteCheckBox.toggle();
                settings.setNoteShownInCalendar(noteCheckBox.isChecked());
                break;
            case R.id.rl_birthday_show_switch:
                birthdayCheckBox.toggle();
                settings.setPrivateFesShownInCalendar(birthdayCheckBox.isChecked());
                break;
            case R.id.rl_holiday_show_switch:
                holidayCheckBox.toggle();
                settings.setPublicFesShownInCalendar(holidayCheckBox.isChecked());
                break;
            case R.id.rl_sys_calendar_show_switch:
                sysCalendarCheckBox.toggle();
                settings.setShowSystemCalendar(sysCalendarCheckBox.isChecked());
                break;
        }
    }

}
