/*
 * Shows one birthday read by its event id: showBirthday loads it, works out the next occurrence
 * from today, and fills the name, date and countdown views. The more button opens a popup of edit
 * and delete that is built on first tap. Edit starts the birthday editor under request code 1001,
 * and a RESULT_OK return reruns showBirthday. Delete removes or flags the row, posts a
 * DataChangedEvent on the default EventBus and closes the screen.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.settings.skin.AddBirthdayActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.PopupMenu;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

/**
 * One birthday (extra "id"): name, date and the days left, with a menu to edit or delete it.
 */
public class BirthdayDetailActivity extends EFragmentActivity implements View.OnClickListener {
    String[] menuItems;
    private PopupMenu menuDialog;
    private final ScheduleEvent birthday = new ScheduleEvent();
    private View moreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_detail);
        findViewById(R.id.button_back).setOnClickListener(this);
        moreButton = findViewById(R.id.button_more);
        moreButton.setOnClickListener(this);
        // Edit is at index 0 and delete at index 1.
        menuItems = new String[] {getString(R.string.btn_edit), getString(R.string.btn_delete)};
        showBirthday();
    }

    private void showBirthday() {
        // A missing id extra becomes -1.
        TaskHelper.loadEvent(getApplicationContext(), getIntent().getIntExtra("id", -1), birthday, false);
        java.util.Calendar today = java.util.Calendar.getInstance();
        int year = today.get(java.util.Calendar.YEAR);
        java.util.Calendar next = java.util.Calendar.getInstance();
        // startMonth is 1-based, while Calendar months start at 0. Both calendars keep their
        // milliseconds, so only the hour, minute and second are zeroed.
        next.set(year, birthday.startMonth - 1, birthday.startDate, 0, 0, 0);
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        // a birthday already past this year counts to next year's
        if (next.before(today)) {
            next.add(java.util.Calendar.YEAR, 1);
        }
        // Rounding to whole days absorbs the leftover milliseconds and a 23- or 25-hour day across
        // a daylight-saving change. Example: today 3 March and birthday 5 March give 2; today 20
        // December and birthday 2 January move to next year and give 13.
        int days = (int) Math.round((next.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
        TextView title = (TextView) findViewById(R.id.bir_text);
        TextView date = (TextView) findViewById(R.id.bir_date);
        TextView countdown = (TextView) findViewById(R.id.bir_next);
        if (days == 0) {
            // Only on the day itself is the name trimmed before the greeting.
            title.setText(birthday.title.trim() + getString(R.string.happy_birthday));
            countdown.setText(R.string.today);
        } else {
            title.setText(birthday.title + getString(R.string.someone_birthday));
            countdown.setText(String.format(getString(R.string.interval_birthday_date), String.valueOf(days)));
        }
        // The year shown is that of the next occurrence, which may be next year.
        date.setText(CalendarUtils.formatDate(this, false, false, true, next.get(java.util.Calendar.YEAR),
                birthday.startMonth, birthday.startDate).trim());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.button_more:
                // Built on first tap and reused afterwards.
                if (menuDialog == null) {
                    menuDialog = new PopupMenu(this, menuItems, new BirthdayDetailItemClickListener(this));
                }
                menuDialog.show(moreButton);
                break;
            default:
                break;
        }
    }

    /** Edit: the birthday editor, whose result comes back under request code 1001. */
    final void handleFirstItemClick() {
        Intent intent = new Intent(this, AddBirthdayActivity.class);
        intent.putExtra("catid", birthday.id);
        intent.putExtra("year", birthday.startYear);
        intent.putExtra("month", birthday.startMonth);
        intent.putExtra("date", birthday.startDate);
        startActivityForResult(intent, 1001);
    }

    /** Delete: removed outright when never synced, else marked deleted (flag 7) for the sync. */
    final void handleSecondItemClick() {
        CalendarDatabase.getInstance(this);
        if (TextUtils.isEmpty(birthday.serverId)) {
            CalendarDatabase.deleteCalendarEventById(birthday.id);
        } else {
            birthday.flag = 7;
            // isSync 0 leaves the deletion pending for the sync.
            birthday.isSync = 0;
            CalendarDatabase.updateEventFlagAndSync(birthday.id, birthday.flag, birthday.isSync);
        }
        // lineType and subCatId are copied onto the event before it is posted, and then the screen
        // closes.
        DataChangedEvent event = new DataChangedEvent(0);
        event.lineType = birthday.lineType;
        event.subCatId = birthday.subCatId;
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves the shown data as it was.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            showBirthday();
        }
    }
}
