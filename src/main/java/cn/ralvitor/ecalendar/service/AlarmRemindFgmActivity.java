package cn.ralvitor.ecalendar.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AlarmSetting;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.libs.EmptyCircleView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventManager;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;
import java.util.Timer;

/**
 * The ringing clock alarm (extras alarmId, remindTimeMills). It rings until closed or snoozed; after
 * a minute it snoozes by itself when the alarm has a snooze interval. A snooze arms the alarm
 * again interval seconds later and counts down to it.
 */
public class AlarmRemindFgmActivity extends EFragmentActivity implements View.OnClickListener {
	/** Sent on close so that other screens of the same alarm close too. */
	final String closeAction = "im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_CLOSE";
	static final long AUTO_SNOOZE_MILLIS = 60000L;

	AlarmSetting alarm;
	int alarmId = -1;
	boolean isRinging = false;
	boolean isSnoozing = false;
	boolean isDismissed = false;
	long countdownSeconds = 0L;
	TextView statusText;
	EmptyCircleView progressCircle;
	AlarmRemindHandler remindHandler = new AlarmRemindHandler(this);
	SnoozeCallback snoozeCallback = new AlarmRemindActionListener(this);
	private TextView timeText;
	private View snoozeButton;
	private View closeButton;
	private AlarmActionReceiver actionReceiver;
	private final Timer timer = new Timer();
	private AlarmCountdownTask countdownTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_alarm_remind);
		timeText = (TextView) findViewById(R.id.tv_alarm_time);
		TextView titleText = (TextView) findViewById(R.id.tv_alarm_title);
		statusText = (TextView) findViewById(R.id.tv_alarm_status);
		progressCircle = (EmptyCircleView) findViewById(R.id.circle_alarm);
		snoozeButton = findViewById(R.id.btn_alarm_snooze);
		closeButton = findViewById(R.id.btn_alarm_close);
		snoozeButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		Intent intent = getIntent();
		alarmId = intent.getIntExtra("alarmId", -1);
		alarm = loadAlarm(this, alarmId);
		if (alarm == null) {
			finish();
			return;
		}
		titleText.setText(TextUtils.isEmpty(alarm.title) ? CalendarUtils.getDefaultTitle(alarm.subCatId) : alarm.title);
		statusText.setText("");
		refreshTime();

		actionReceiver = new AlarmActionReceiver(this);
		IntentFilter filter = new IntentFilter(closeAction);
		filter.addAction("im.ecloud.ecalendar.pro_ACTION_SUISENT_ALARMSNOOZE_CANCEL");
		filter.addAction("im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGET_SCREEN_OFF");
		registerReceiver(actionReceiver, filter);

		// The clock on screen follows the minute.
		timer.schedule(new AlarmTickTask(this), 1000L, 1000L);
		// Opened from the notification the alarm no longer rings.
		if (!intent.getBooleanExtra("isFromNotificationBar", false)) {
			setRingingState(true);
			if (alarm.interval != 0) {
				remindHandler.sendEmptyMessageDelayed(10, AUTO_SNOOZE_MILLIS);
			}
		}
	}

	/** The alarm row with its snooze settings (interval in seconds) read from its data. */
	static AlarmSetting loadAlarm(Context context, int id) {
		CalendarEvent event = EventManager.loadEvent(context, id);
		if (event == null) {
			return null;
		}
		AlarmSetting setting = new AlarmSetting();
		setting.fromJson(event.toJson());
		setting.parseAlarmData(setting.data);
		return setting;
	}

	@Override
	public void onClick(View v) {
		if (v == snoozeButton) {
			if (alarm.interval != 0 && !isSnoozing) {
				snoozeCallback.onSnooze();
			}
		} else if (v == closeButton) {
			snoozeCallback.onDismiss();
		}
	}

	final void refreshTime() {
		Calendar c = Calendar.getInstance();
		timeText.setText(CalendarUtils.formatTwoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":"
				+ CalendarUtils.formatTwoDigits(c.get(Calendar.MINUTE)));
	}

	final void setRingingState(boolean ringing) {
		isRinging = ringing;
		if (ringing) {
			Intent ring = new Intent(this, RingService.class);
			startService(alarm.ring.contains("/") ? ring.putExtra("ringPath", alarm.ring) : ring);
		} else {
			stopRingService();
		}
	}

	final void stopRingService() {
		stopService(new Intent(this, RingService.class));
	}

	/** The auto-snooze silences the alarm first; message 1 then snoozes it. */
	final void startAutoSnooze() {
		setRingingState(false);
	}

	final void stopRingAndCountdown() {
		isRinging = false;
		stopRingService();
		cancelCountdown();
	}

	/** 1 snoozed: the next ring is interval seconds from now. 2 the snooze ran out. */
	final void setAlarmStatus(int status) {
		if (status == 1) {
			alarm.lastFired = System.currentTimeMillis() + alarm.interval * 1000L;
			startSnoozeCountdown();
		} else if (status == 2) {
			cancelCountdown();
			statusText.setText("");
		}
	}

	final void updateCountdown(long seconds) {
		countdownSeconds = seconds;
		statusText.setText(CalendarUtils.formatCountdown(seconds));
	}

	final void startSnoozeCountdown() {
		cancelCountdown();
		countdownTask = new AlarmCountdownTask(this);
		timer.schedule(countdownTask, 1000L, 1000L);
	}

	private void cancelCountdown() {
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	final void clearSnoozeState() {
		cancelCountdown();
		alarm.lastFired = 0L;
	}

	/** The alarm is done: its notification goes and nothing of this screen keeps running. */
	final void releaseAlarm() {
		isDismissed = true;
		timer.cancel();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(alarmId);
	}

	@Override
	public final boolean isGestureEnabled() {
		return false;
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
		}
		super.onDestroy();
	}
}
