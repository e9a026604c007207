/*
 * Shows a full-width dialog with the details of one stored event, either as a birthday card or as
 * a festival card, and handles its close, edit and delete buttons. showDetail loads the event by
 * id into a reused ScheduleEvent and converts today to lunar terms when the event is lunar. It
 * then picks a target year, computes the day distance, fills one of the two layouts and shows the
 * dialog. onClick acts on that same loaded event, so showDetail must run before any button is
 * used.
 */
package cn.ralvitor.ecalendar.tools.task;

import static java.util.Calendar.DATE;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.settings.skin.AddBirthdayActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

public final class BirthdayDialog extends Dialog implements View.OnClickListener {

	private final Activity activity;
	private Context appContext;
	private CalendarDatabase dataManager;
	/**
	 * Set fresh in each showDetail; for a lunar event it is moved to today's lunar year, month and
	 * date.
	 */
	private Calendar calendar;
	/**
	 * Reused across showDetail calls: TaskHelper.loadEvent writes into it, and onClick reads its
	 * id, date fields, serverId, lineType and subCatId.
	 */
	private ScheduleEvent birthday = new ScheduleEvent();
	private final View contentView;
	private ViewGroup birthdayLayout;
	private TextView birthdayText;
	private TextView birthdayDate;
	private TextView birthdayCountdown;
	private ViewGroup festivalLayout;
	private TextView festivalText;
	private TextView festivalDate;
	private TextView festivalNongli;
	private TextView festivalCountdown;

	public BirthdayDialog(Activity act) {
		super(act, R.style.transcutestyle);
		activity = act;
		appContext = act.getApplicationContext();
		dataManager = CalendarDatabase.getInstance(appContext);
		LayoutInflater layoutInflater = LayoutInflater.from(act);
		contentView = layoutInflater.inflate(
				R.layout.dialog_birthday_festival_detail, null);
		setContentView(contentView);
		{
			// Full screen width, with the height fitted to the content and the dialog animation
			// style applied.
			final Window window = getWindow();
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setWindowAnimations(R.style.dialogWindowAnim);
		}
		birthdayLayout = (ViewGroup) contentView.findViewById(R.id.birthday);
		contentView.findViewById(R.id.bir_close).setOnClickListener(this);
		contentView.findViewById(R.id.bir_edit).setOnClickListener(this);
		contentView.findViewById(R.id.bir_delete).setOnClickListener(this);
		birthdayText = (TextView) contentView.findViewById(R.id.bir_text);
		birthdayDate = (TextView) contentView.findViewById(R.id.bir_date);
		birthdayCountdown = (TextView) contentView.findViewById(R.id.bir_next);
		festivalLayout = (ViewGroup) contentView.findViewById(R.id.festival);
		contentView.findViewById(R.id.fes_close).setOnClickListener(this);
		festivalText = (TextView) contentView.findViewById(R.id.fes_text);
		festivalDate = (TextView) contentView.findViewById(R.id.fes_date);
		festivalNongli = (TextView) contentView.findViewById(R.id.fes_nongli);
		festivalCountdown = (TextView) contentView.findViewById(R.id.fes_next);
		// Clicks on the inflated root view also go to onClick.
		contentView.setOnClickListener(this);
	}

	public final void showDetail(final int eventId) {
		calendar = Calendar.getInstance();
		// Today's month, 1-based like the event's startMonth; the Calendar keeps its own 0-based one.
		int month = calendar.get(MONTH) + 1;
		int date = calendar.get(DATE);
		// The event is written into birthday; false is passed on as given.
		TaskHelper.loadEvent(appContext, eventId, birthday, false);
		// An isNormal of 0 switches today's month and date to lunar values; an isNormal of 1
		// selects solar counting in calcIntervalDays.
		boolean getLunar = birthday.isNormal == 0;
		// Only lineType 2 with subCatId 1003 is shown as a birthday; every other event takes the
		// festival layout.
		boolean isBirthday = birthday.lineType == 2
				&& birthday.subCatId == 1003;
		if (getLunar) {
			CnNongLiManager nongLiManager = new CnNongLiManager();
			// Today's solar date becomes a lunar one, and month and date are replaced so the
			// checks below compare lunar with lunar; the Calendar takes the lunar month back as
			// 0-based.
			long tmp[] = nongLiManager.calGongliToNongli(calendar.get(YEAR),
					month, calendar.get(DATE));
			calendar.set((int) tmp[0], (int) tmp[1] - 1, (int) tmp[2]);
			month = (int) tmp[1];
			date = (int) tmp[2];
		}
		// The target year is the current year unless the birthday's month and date have already
		// passed. Example: today is month 5, date 10. A birthday on 5/9 moves to next year, while
		// 5/10 stays this year and counts as today. A festival that carries its own year takes it.
		int except_year = calendar.get(YEAR);
		if (isBirthday) {
			int startMonth = birthday.startMonth;
			int startDate = birthday.startDate;
			boolean nextYear = false;
			if (startMonth > month) {
			} else if (startMonth == month) {
				if (startDate >= date) {
				} else {
					nextYear = true;
				}
			} else {
				nextYear = true;
			}
			if (nextYear) {
				except_year++;
			}
		} else if (birthday.startYear > 0) {
			except_year = birthday.startYear;
		}
		// Counts the days from today to the event in except_year; only element 0 of the result is
		// read below.
		final int[] distances = DateRepeatUtils.calcIntervalDays(
				birthday.isNormal == 1, calendar.get(YEAR),
				month, date, false, except_year,
				birthday.startMonth, birthday.startDate, 0, 0);
		// The sign is dropped for display, but the festival branch still checks distances[0] for a
		// negative value.
		int distancesDays = Math.abs(distances[0]);
		if (isBirthday) {
			birthdayLayout.setVisibility(View.VISIBLE);
			festivalLayout.setVisibility(View.GONE);
			// Today's month and date are lunar when getLunar is set, so a lunar birthday matches
			// on its lunar day.
			if (birthday.startDate == date
					&& birthday.startMonth == month) {
				birthdayText.setText(birthday.title.trim()
						+ appContext.getString(R.string.happy_birthday));
				birthdayCountdown.setText(R.string.today);
			} else {
				birthdayText.setText(birthday.title
						+ appContext.getString(R.string.someone_birthday));
				birthdayCountdown.setText(String.format(appContext
						.getString(R.string.interval_birthday_date), String
						.valueOf(distancesDays)));
			}
			// Lunar birthdays show only month and date; solar ones also include except_year.
			final String dateString = getLunar ? CalendarUtils.formatLunarDate(
					birthday.startMonth, birthday.startDate, 0)
					: CalendarUtils.formatDate(appContext, false, false, true,
							except_year, birthday.startMonth,
							birthday.startDate);
			birthdayDate.setText(dateString.trim());
		} else {
			birthdayLayout.setVisibility(View.GONE);
			festivalLayout.setVisibility(View.VISIBLE);
			// The lunar line is hidden for solar events, and its text is set only when getLunar is
			// set.
			festivalNongli.setVisibility((birthday.isNormal == 1) ? View.GONE
					: View.VISIBLE);
			if (getLunar) {
				String nongliString = CalendarUtils.formatLunarDate(
						birthday.startMonth, birthday.startDate, 0);
				festivalNongli.setText(nongliString);
			}
			festivalText.setText(birthday.title);
			final String dateString = CalendarUtils.formatDate(except_year,
					birthday.startMonth, birthday.startDate, appContext);
			festivalDate.setText(dateString.trim());
			// A negative distance hides the countdown but keeps its space. Otherwise 0 shows
			// today, 1 shows tomorrow, and for example 12 is put into utilnow_days as "12".
			if (distances[0] < 0) {
				festivalCountdown.setVisibility(View.INVISIBLE);
			} else {
				festivalCountdown.setVisibility(View.VISIBLE);
				if (distancesDays == 0) {
					festivalCountdown.setText(activity
							.getString(R.string.today));
				} else if (distancesDays == 1) {
					festivalCountdown.setText(activity
							.getString(R.string.tomorrow));
				} else {
					festivalCountdown.setText(activity.getString(
							R.string.utilnow_days,
							String.valueOf(distancesDays)));
				}
			}

		}
		// The dialog is shown only after the chosen layout has been filled.
		if (!(this instanceof Dialog)) {
			super.show();
		} else {
			VdsAgent.showDialog((Dialog) this);
		}
	}

	@Override
	@Instrumented
	public final void onClick(final View view) {
		// VdsAgent is told of every click before the view id is dispatched.
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		// The background and both close buttons only dismiss the dialog.
		case R.id.rootview:// 背景点击
		case R.id.bir_close:
		case R.id.fes_close:
			dismiss();
			break;
		case R.id.bir_edit:
			// Opens AddBirthdayActivity with the event id under catid and its start year, month
			// and date; request code 1001 comes back to the host activity's onActivityResult, and
			// the dialog closes right away.
			final Intent intent = new Intent(activity, AddBirthdayActivity.class);
			intent.putExtra("catid", birthday.id);
			intent.putExtra("year", birthday.startYear);
			intent.putExtra("month", birthday.startMonth);
			intent.putExtra("date", birthday.startDate);
			activity.startActivityForResult(intent, 1001);
			dismiss();
			break;
		case R.id.bir_delete:
			// An event with an empty serverId is deleted outright; otherwise the row is kept and
			// updated to flag 7 and isSync 0.
			if (TextUtils.isEmpty(birthday.serverId)) {
				CalendarDatabase.deleteCalendarEventById(birthday.id);
			} else {
				birthday.flag = 7;
				birthday.isSync = 0;
				CalendarDatabase
						.updateEventFlagAndSync(birthday.id, birthday.flag, birthday.isSync);
			}
			{
				// After the database change, the event's lineType and subCatId are passed to
				// EventBus.getDefault().post in the lineType and subCatId fields.
				final DataChangedEvent event = new DataChangedEvent(0);
				event.lineType = birthday.lineType;
				event.subCatId = birthday.subCatId;
				EventBus.getDefault().post(event);
			}
			dismiss();
			break;
		default:
			break;
		}
	}

}
