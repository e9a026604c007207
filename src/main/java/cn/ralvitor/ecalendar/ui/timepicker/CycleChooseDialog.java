/*
 * Shows a dialog where the user picks how an entry repeats: no repeat, one of the listed repeat
 * types with a wheel value or a weekday set, and an end date. setSelection loads the starting
 * state, show() rebuilds the rows from it, and row listeners call updateSelection to move the
 * tick. A ViewFlipper switches between the row list and the DeadlinePicker page. The right arrow
 * packs the choice into a type, a value and a deadline and hands them to the CycleResultCallback.
 * The small listener classes of this package read and write this dialog's package-level fields, so
 * those fields are shared state.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.spinnerwheel.WheelHorizontalView;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日程重复设置对话框
 */

public final class CycleChooseDialog extends Dialog implements View.OnClickListener {

	/**
	 * Deadline as year, month counted from 1, and day. setSelection keeps the caller's array, and
	 * picked dates are written back into it, so it must be set before show().
	 */
	int[] deadlineDate;
	TextView deadlineText;
	View noCycleStatus;

	/**
	 * For types 2 to 4 this is the 1-based wheel value; for type 5 it is a bit mask of weekdays.
	 */
	private int cycleValue;
	/**
	 * 0 means no repeat; 1 to 5 select the row at itemHolders index cycleType - 1.
	 */
	private int cycleType;
	/**
	 * 1 builds five rows with wheels and weekday buttons; any other value builds two plain rows
	 * titled from shortCycles.
	 */
	private int repeatMode = 1;
	private CycleResultCallback callback;

	private String[] noticeCycles;
	private String[] shortCycles;
	/**
	 * Indexes 0 to 6 match the Monday to Sunday buttons; by default the first five are on.
	 */
	public boolean[] selectedWeeks = new boolean[] { true, true, true, true, true, false, false };
	private String[] weekNames;

	boolean foreverDeadline = true;
	private String suffix;

	Handler handler = new Handler();

	private View noCycleItem;
	private View deadlineItem;

	/**
	 * Rebuilt on each show(); entry i belongs to the row whose type is i + 1.
	 */
	ArrayList<CycleItemHolder> itemHolders = new ArrayList<CycleItemHolder>();
	Activity activity;
	Context context;
	ViewFlipper flipper;
	private LinearLayout cycleContainer;
	public RelativeLayout deadlineContainer;
	DeadlinePicker datePicker;
	private LayoutInflater inflater;
	private View rootView, leftArrow, rightArrow;
	private TextView mondayView, tuesdayView, wednesdayView, thursdayView, fridayView, saturdayView, sundayView, allView;

	/**
	 * Loads the title arrays, inflates the layout, wires both arrows to onClick and puts the
	 * DeadlinePicker into the flipper's deadline page.
	 */
	public CycleChooseDialog(Activity activity) {
		super(activity, R.style.transcutestyle);
		this.activity = activity;
		context = activity.getApplicationContext();
		inflater = LayoutInflater.from(context);
		noticeCycles = context.getResources().getStringArray(R.array.noticeCycles2);
		// shortCycles takes the first three titles. show() reads titles up to index 5 in mode 1,
		// so noticeCycles needs at least six entries there.
		shortCycles = new String[3];
		for (int i = 0; i < 3; i++) {
			shortCycles[i] = noticeCycles[i];
		}
		weekNames = context.getResources().getStringArray(R.array.zhouX);
		rootView = inflater.inflate(R.layout.dialog_cycle_choose, null);
		// Taps on the dialog's root view dismiss it.
		rootView.setOnClickListener(new CloseClickListener(this));
		rootView.setOnClickListener(new CancelClickListener(this));
		flipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper);
		leftArrow = rootView.findViewById(R.id.iv_left);
		leftArrow.setOnClickListener(this);
		rightArrow = rootView.findViewById(R.id.iv_right);
		rightArrow.setOnClickListener(this);
		cycleContainer = (LinearLayout) rootView.findViewById(R.id.ll_cycle);
		deadlineContainer = (RelativeLayout) rootView.findViewById(R.id.rl_repeat_deadline);
		// Built with the default forever flag; setSelection later updates the picker through
		// setUntilEnabled.
		datePicker = new DeadlinePicker(activity.getApplicationContext(), foreverDeadline);
		datePicker.setCallback(new DeadlineChangeListener(this));
		// -1 makes the picker fill both the width and the height of the page.
		deadlineContainer.addView(datePicker.getView(), new RelativeLayout.LayoutParams(-1, -1));
		setContentView(rootView);
		// Full width (-1) and a height that wraps the content (-2).
		getWindow().setLayout(-1, -2);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
	}

	public final void setCallback(CycleResultCallback cb) {
		callback = cb;
	}

	public final void setSuffix(String s) {
		suffix = s;
	}

	/**
	 * Stores the state that the next show() draws. Call it before show(), because show() reads
	 * deadlineDate.
	 */
	public final void setSelection(int type, int cycle, int value, boolean deadlineForever, int[] deadline) {
		repeatMode = type;
		cycleType = cycle;
		cycleValue = value;
		if (cycle == 5) {
			// The mask is padded to seven binary digits and cut to the last seven: value 3 gives
			// "11", then "0000011". A value of 128 or more keeps only its low seven bits.
			String selectedWeek = "0000000" + Integer.toBinaryString(value);
			selectedWeek = selectedWeek.substring(selectedWeek.length() - 7, selectedWeek.length());
			selectedWeeks = TaskHelper.parseWeekDays(selectedWeek);
		}
		foreverDeadline = deadlineForever;
		deadlineDate = deadline;
		// The picker's end-date mode follows the forever flag.
		if (datePicker != null) {
			datePicker.setUntilEnabled(!deadlineForever);
		}
	}

	/**
	 * Returns the forever text when there is no picker or its forever option is checked. Otherwise
	 * it formats the picker's year, month and day through CalendarUtils.formatDate.
	 */
	final String formatDeadline() {
		if (datePicker == null) {
			return context.getString(R.string.forever);
		}
		String deadlineStr;
		if (datePicker.isForeverChecked()) {
			deadlineStr = context.getString(R.string.forever);
		} else {
			int[] date = datePicker.getDate();
			Calendar calOk = Calendar.getInstance();
			calOk.set(date[0], date[1] - 1, date[2], 0, 0, 0);
			deadlineStr = CalendarUtils.formatDate(activity, false, true, true, date[0], date[1], date[2]);
		}
		return deadlineStr;
	}

	@Override
	public final void show() {
		// Clears old rows and holders so that repeated show() calls do not stack rows.
		itemHolders.clear();
		cycleContainer.removeAllViews();
		noCycleItem = inflater.inflate(R.layout.cycle_type_item_no_cycle, null);
		noCycleStatus = noCycleItem.findViewById(R.id.iv_status);
		// The no-repeat tick starts on only when cycleType is 0. Its Boolean tag mirrors the
		// image, and NoCycleClickListener tests that tag.
		noCycleStatus.setBackgroundDrawable(context.getResources()
				.getDrawable(cycleType == 0 ? R.drawable.tick_on : R.drawable.tick_off));
		noCycleStatus.setTag(Boolean.valueOf(cycleType == 0));
		noCycleItem.setOnClickListener(new NoCycleClickListener(this));
		cycleContainer.addView(noCycleItem);

		View item;
		// Mode 1 makes rows 1 to 5 and other modes make rows 1 and 2; the loop index is the row's
		// type.
		int itemCount = repeatMode == 1 ? 6 : 3;
		for (int i = 1; i < itemCount; i++) {
			CycleItemHolder holder;
			CharSequence[] types;
			if (repeatMode == 1) {
				holder = new CycleItemHolder(this);
				item = inflater.inflate(R.layout.cycle_type_item, null);
				holder.titleView = (TextView) item.findViewById(R.id.tv_title);
				holder.endTokenView = (TextView) item.findViewById(R.id.tv_end_token);
				holder.weekLayout = (LinearLayout) item.findViewById(R.id.ll_fragment_week_chose);
				holder.wheelContainer = (ViewGroup) item.findViewById(R.id.ll_wv_hori);
				holder.statusView = (ImageView) item.findViewById(R.id.iv_status);
				holder.wheelView = (WheelHorizontalView) item.findViewById(R.id.wv_hori);
				holder.wheelView.initCycleStyle();
				holder.statusLayout = (RelativeLayout) item.findViewById(R.id.rl_status);
				item.setTag(holder);
				itemHolders.add(holder);
				types = repeatMode == 1 ? noticeCycles : shortCycles;
				// Every row starts unticked, and updateSelection ticks the current one later. The
				// row listeners check the false tag.
				holder.statusView.setImageResource(R.drawable.tick_off);
				holder.statusView.setTag(Boolean.valueOf(false));
				// The listener carries the row's type i, so a tap calls updateSelection(i).
				holder.statusLayout.setOnClickListener(new CycleItemClickListener(this, holder, i));

				// Row 1 has no wheel and no weekdays, rows 2 to 4 show a wheel with a unit label,
				// and row 5 shows the weekday buttons.
				if (i <= 1) {
					holder.wheelContainer.setVisibility(View.GONE);
					holder.weekLayout.setVisibility(View.GONE);
				} else if (i > 1 && i < 5) {
					holder.wheelContainer.setVisibility(View.VISIBLE);
					holder.weekLayout.setVisibility(View.GONE);
					String tip = "";
					if (i == 2)
						tip = activity.getString(R.string.month_word);
					else if (i == 3)
						tip = activity.getString(R.string.week_word);
					else if (i == 4)
						tip = activity.getString(R.string.day_word);
					holder.endTokenView.setText(tip);
				} else if (i == 5) {
					holder.wheelContainer.setVisibility(View.GONE);
					holder.weekLayout.setVisibility(View.VISIBLE);
					// The weekday button fields are looked up only here, in row 5 of mode 1, and
					// refreshWeekButtons needs them.
					mondayView = (TextView) holder.weekLayout.findViewById(R.id.rbt_fragment_chose_monday);
					mondayView.setOnClickListener(this);
					tuesdayView = (TextView) holder.weekLayout.findViewById(R.id.rbt_fragment_chose_tuesday);
					tuesdayView.setOnClickListener(this);
					wednesdayView = (TextView) holder.weekLayout.findViewById(R.id.rbt_fragment_chose_wednesday);
					wednesdayView.setOnClickListener(this);
					thursdayView = (TextView) holder.weekLayout.findViewById(R.id.rbt_fragment_chose_thursday);
					thursdayView.setOnClickListener(this);
					fridayView = (TextView) holder.weekLayout.findViewById(R.id.rbt_fragment_chose_friday);
					fridayView.setOnClickListener(this);
					saturdayView = (TextView) holder.weekLayout.findViewById(R.id.rbt_fragment_chose_saturday);
					saturdayView.setOnClickListener(this);
					sundayView = (TextView) holder.weekLayout.findViewById(R.id.rbt_fragment_chose_sunday);
					sundayView.setOnClickListener(this);
					allView = (TextView) holder.weekLayout.findViewById(R.id.rbt_fragment_chose_all);
					allView.setOnClickListener(this);
					// Paints the buttons from selectedWeeks, which setSelection may have loaded.
					refreshWeekButtons();
				}
				// Row 3's title gets the suffix in brackets when the suffix is non-empty; a suffix
				// s gives title + "(s)".
				if (i == 3 && !TextUtils.isEmpty(suffix)) {
					holder.titleView.setText(types[i] + "(" + suffix + ")");
				} else {
					holder.titleView.setText(types[i]);
				}
				// Every row gets an adapter. buildItems gives rows 2, 3 and 4 the values 1..12,
				// 1..53 and 1..30, row 5 the weekday names, and row 1 an empty list.
				holder.adapter = new CycleWheelAdapter(this, activity);
				holder.adapter.setItemPadding(CalendarUtils.dipToPx(context, 5.0F));
				holder.adapter.setTextColor(context.getResources().getColor(R.color.color_999999));
				holder.adapter.setItems(buildItems(i));
				holder.wheelView.setViewAdapter(holder.adapter);
				holder.wheelView.setItemViewListener(new WheelItemStyleListener(this));
				holder.wheelView.setItemChangedListener(new CycleItemChangedListener(this, holder));
			} else {
				holder = new CycleItemHolder(this);
				item = inflater.inflate(R.layout.cycle_type_item, null);
				holder.titleView = (TextView) item.findViewById(R.id.tv_title);
				holder.endTokenView = (TextView) item.findViewById(R.id.tv_end_token);
				holder.weekLayout = (LinearLayout) item.findViewById(R.id.ll_fragment_week_chose);
				holder.wheelContainer = (ViewGroup) item.findViewById(R.id.ll_wv_hori);
				holder.statusView = (ImageView) item.findViewById(R.id.iv_status);
				holder.wheelView = (WheelHorizontalView) item.findViewById(R.id.wv_hori);
				holder.wheelView.initPlainStyle();
				holder.statusLayout = (RelativeLayout) item.findViewById(R.id.rl_status);
				item.setTag(holder);
				itemHolders.add(holder);
				types = repeatMode == 1 ? noticeCycles : shortCycles;
				holder.statusView.setImageResource(R.drawable.tick_off);
				holder.statusView.setTag(Boolean.valueOf(false));
				holder.statusLayout.setOnClickListener(new CycleItemTapListener(this, holder, i));
				holder.wheelContainer.setVisibility(View.GONE);
				holder.weekLayout.setVisibility(View.GONE);
				holder.titleView.setText(types[i]);
			}
			cycleContainer.addView(item);
		}

		deadlineItem = inflater.inflate(R.layout.cycle_type_deadline, null);
		deadlineText = (TextView) deadlineItem.findViewById(R.id.tv_repeat_deadline);
		// Tapping the deadline row flips to the picker page.
		deadlineItem.setOnClickListener(new DeadlineClickListener(this));
		// Needs deadlineDate from setSelection; a null array fails here.
		datePicker.setDate(deadlineDate[0], deadlineDate[1], deadlineDate[2]);
		cycleContainer.addView(deadlineItem);
		// Ticks the row for cycleType and shows or hides the deadline row. It needs deadlineItem
		// and noCycleStatus, which are built above.
		updateSelection(cycleType);
		// Only mode 1 has the weekday row; in the lunar mode its buttons were never looked up.
		if (repeatMode == 1) {
			refreshWeekButtons();
		}
		deadlineText.setText(formatDeadline());
		super.show();
	}

	/**
	 * Ticks the row for the given type and unticks the rest. With type 3 and cycleValue 2, holder
	 * index 2 is ticked and its wheel is shown at item 1, which reads "2".
	 */
	void updateSelection(int type) {
		cycleType = type;
		int itemPos = type - 1;
		CycleItemHolder holder;
		for (int i = 0; i < itemHolders.size(); i++) {
			holder = itemHolders.get(i);
			if (itemPos == i) {
				holder.statusView.setTag(Boolean.valueOf(true));
				holder.statusView.setImageResource(R.drawable.tick_on);
				// Only mode 1 rows have wheels or weekday buttons to reveal.
				if (repeatMode == 1) {
					if (i <= 0) {
						holder.wheelContainer.setVisibility(View.GONE);
						holder.weekLayout.setVisibility(View.GONE);
					} else if (i > 0 && i < 4) {
						holder.wheelContainer.setVisibility(View.VISIBLE);
						holder.weekLayout.setVisibility(View.GONE);
						// cycleValue is 1-based and wheel items are 0-based.
						holder.wheelView.setCurrentItem(cycleValue - 1);
					} else {
						holder.weekLayout.setVisibility(View.VISIBLE);
						holder.wheelContainer.setVisibility(View.GONE);
						refreshWeekButtons();
					}
				}
			} else {
				holder.statusView.setTag(Boolean.valueOf(false));
				holder.statusView.setImageResource(R.drawable.tick_off);
				holder.wheelContainer.setVisibility(View.GONE);
				holder.weekLayout.setVisibility(View.GONE);
			}
		}

		// Type 0 hides the deadline row and ticks no-repeat. Any other type shows the deadline row
		// if it is hidden and unticks no-repeat.
		if (type == 0) {
			deadlineItem.setVisibility(View.GONE);
			noCycleStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tick_on));
			noCycleStatus.setTag(Boolean.valueOf(true));
		} else {
			if (deadlineItem.getVisibility() != View.VISIBLE)
				CalendarUtils.showView(deadlineItem);
			noCycleItem.findViewById(R.id.iv_status).setBackgroundDrawable(
					context.getResources().getDrawable(R.drawable.tick_off));
			noCycleStatus.setTag(Boolean.valueOf(false));
		}
	}

	/**
	 * Works out the type and value sent to the callback. setCallback must have been called before
	 * the right arrow is used.
	 */
	private void submitResult() {
		int submitType;
		int itemIndex;
		// A weekday repeat with no day on is sent as type 0. The loop stops at the first day that
		// is on, and only when it runs off the end is unselected set false.
		if (cycleType == 5) {
			boolean unselected = true;
			boolean[] weeks = selectedWeeks;
			int count = weeks.length;
			for (int j = 0;; j++) {
				if (j >= count) {
					unselected = false;
					break;
				}
				if (weeks[j]) {
					break;
				}
			}

			if (!unselected)
				cycleType = 0;
		}
		submitType = cycleType;
		if (repeatMode == 1 && cycleType != 0) {
			if (cycleType == 5) {
				// Each day becomes a digit, Monday first. The default days give "1111100", which
				// goes to CalendarUtils.binaryToInt; this is the layout that setSelection reads
				// back.
				StringBuilder selectedWeek = new StringBuilder();
				for (int i = 0; i < selectedWeeks.length; i++) {
					if (selectedWeeks[i]) {
						selectedWeek.append("1");
					} else {
						selectedWeek.append("0");
					}
				}

				itemIndex = CalendarUtils.binaryToInt(selectedWeek.toString());
			} else {
				// Wheel index plus one: index 4 sends 5.
				itemIndex = (itemHolders.get(cycleType - 1)).wheelView.getCurrentItem() + 1;
			}
		} else {
			// No repeat, and every type in the other modes, send a value of 0.
			itemIndex = 0;
		}
		// The deadline sent is the date the picker holds now, not deadlineDate.
		callback.onCycleChosen(submitType, itemIndex, foreverDeadline, datePicker.getDate());
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.iv_left:
			this.dismiss();
			break;
		case R.id.iv_right:
			// On the deadline page, the picker's date and forever flag are saved before
			// submitResult, which reads foreverDeadline. The flipper is turned back to the list
			// 400 ms later so that the next show() starts there.
			if (flipper.getCurrentView() == deadlineContainer) {
				int[] date = datePicker.getDate();
				deadlineDate[0] = date[0];
				deadlineDate[1] = date[1];
				deadlineDate[2] = date[2];
				foreverDeadline = datePicker.isForeverChecked();
				deadlineText.setText(formatDeadline());
				handler.postDelayed(new FlipBackRunnable(this), 400L);
				this.dismiss();
				submitResult();
			} else {
				// From the list page, the current foreverDeadline is sent as it is.
				submitResult();
				this.dismiss();
			}
			break;

		// Each weekday button flips its own entry, from Monday at index 0 to Sunday at index 6,
		// and then repaints.
		case R.id.rbt_fragment_chose_monday:
			if (selectedWeeks[0])
				selectedWeeks[0] = false;
			else
				selectedWeeks[0] = true;
			refreshWeekButtons();
			break;

		case R.id.rbt_fragment_chose_tuesday:
			if (selectedWeeks[1])
				selectedWeeks[1] = false;
			else
				selectedWeeks[1] = true;
			refreshWeekButtons();
			break;

		case R.id.rbt_fragment_chose_wednesday:
			if (selectedWeeks[2])
				selectedWeeks[2] = false;
			else
				selectedWeeks[2] = true;
			refreshWeekButtons();
			break;

		case R.id.rbt_fragment_chose_thursday:
			if (selectedWeeks[3])
				selectedWeeks[3] = false;
			else
				selectedWeeks[3] = true;
			refreshWeekButtons();
			break;

		case R.id.rbt_fragment_chose_friday:
			if (selectedWeeks[4])
				selectedWeeks[4] = false;
			else
				selectedWeeks[4] = true;
			refreshWeekButtons();
			break;

		case R.id.rbt_fragment_chose_saturday:
			if (selectedWeeks[5])
				selectedWeeks[5] = false;
			else
				selectedWeeks[5] = true;
			refreshWeekButtons();
			break;

		case R.id.rbt_fragment_chose_sunday:
			if (selectedWeeks[6])
				selectedWeeks[6] = false;
			else
				selectedWeeks[6] = true;
			refreshWeekButtons();
			break;

		case R.id.rbt_fragment_chose_all:
			// allSelected ends true when any day is off, and in that case all seven days are
			// turned on. When all seven were already on, they are all turned off. With Monday to
			// Friday on, a tap turns all seven on.
			boolean allSelected = false;

			for (int i = 0; i < selectedWeeks.length; i++) {
				if (!selectedWeeks[i]) {
					allSelected = true;
				}
			}

			if (!allSelected) {
				for (int i = 0; i < selectedWeeks.length; i++) {
					selectedWeeks[i] = false;
				}
			} else {
				for (int i = 0; i < selectedWeeks.length; i++) {
					selectedWeeks[i] = true;
				}
			}

			refreshWeekButtons();
			break;
		}
	}

	/**
	 * Returns the wheel labels for a row type; any type other than 2 to 5 gets an empty list.
	 */
	private ArrayList<String> buildItems(int type) {
		ArrayList<String> itemList = new ArrayList<String>();

		switch (type) {
		case 2:
			for (int i = 1; i <= 12; i++) {
				itemList.add(String.valueOf(i));
			}
			break;

		case 3:
			for (int i = 1; i <= 53; i++) {
				itemList.add(String.valueOf(i));
			}
			break;

		case 4:
			for (int i = 1; i <= 30; i++) {
				itemList.add(String.valueOf(i));
			}
			break;

		case 5:
			for (String weekName : weekNames) {
				itemList.add(weekName);
			}
			break;

		default:
		}
		return itemList;
	}

	/**
	 * Passes true to TaskHelper.setButtonStyle for the given button.
	 */
	private void highlightWeekday(TextView tv) {
		TaskHelper.setButtonStyle(context, tv, true);
	}

	/**
	 * Passes false to TaskHelper.setButtonStyle for the given button.
	 */
	private void dimWeekday(TextView tv) {
		TaskHelper.setButtonStyle(context, tv, false);
	}

	/**
	 * With all seven days on, every day button and the all button are highlighted. Otherwise the
	 * all button is dimmed and each day follows its flag. The button fields must have been looked
	 * up in show(), which happens only in mode 1.
	 */
	private void refreshWeekButtons() {
		boolean unselected = false;
		for (int i = 0; i < selectedWeeks.length; i++) {
			if (!selectedWeeks[i]) {
				unselected = true;
			}
		}

		if (!unselected) {
			highlightWeekday(mondayView);
			highlightWeekday(tuesdayView);
			highlightWeekday(wednesdayView);
			highlightWeekday(thursdayView);
			highlightWeekday(fridayView);
			highlightWeekday(saturdayView);
			highlightWeekday(sundayView);
			highlightWeekday(allView);
		} else {
			dimWeekday(allView);

			for (int i = 0; i < selectedWeeks.length; i++) {
				if (i == 0) {
					if (selectedWeeks[i]) {
						highlightWeekday(mondayView);
					} else {
						dimWeekday(mondayView);
					}
				} else if (i == 1) {
					if (selectedWeeks[i]) {
						highlightWeekday(tuesdayView);
					} else {
						dimWeekday(tuesdayView);
					}
				} else if (i == 2) {
					if (selectedWeeks[i]) {
						highlightWeekday(wednesdayView);
					} else {
						dimWeekday(wednesdayView);
					}
				} else if (i == 3) {
					if (selectedWeeks[i]) {
						highlightWeekday(thursdayView);
					} else {
						dimWeekday(thursdayView);
					}
				} else if (i == 4) {
					if (selectedWeeks[i]) {
						highlightWeekday(fridayView);
					} else {
						dimWeekday(fridayView);
					}
				} else if (i == 5) {
					if (selectedWeeks[i]) {
						highlightWeekday(saturdayView);
					} else {
						dimWeekday(saturdayView);
					}
				} else if (i == 6) {
					if (selectedWeeks[i]) {
						highlightWeekday(sundayView);
					} else {
						dimWeekday(sundayView);
					}
				}
			}

		}
	}

}
