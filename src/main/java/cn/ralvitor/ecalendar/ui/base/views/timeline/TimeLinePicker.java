/*
 * Controller for the draggable timeline. getView inflates the layout, gives the selection body and
 * each handle a touch listener and a GestureDetector, and places the selection layer from
 * startTime and endTime. Times and positions convert through bgView.getHourHeight(): a time sits
 * minutes * hourHeight / 60 px down, and the layer height adds a fixed 40 dp. Static helpers turn
 * a layer position back into times and scroll in bounded steps. setTimeRange has to run before
 * getView, which reads both arrays. loadDay fills events in the background via PreloadTask.
 */
package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.TaskUtil;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CreateStats;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class TimeLinePicker {

	private Activity activity;

	Context context;

	private View rootView;

	/**
	 * Enclosing scroll view; the touch listeners stop it intercepting while a drag is under way.
	 */
	ScrollView scrollView;

	//用于显示时间选择背景与描述信息的自定义View
	DraggableTimePickerBgView bgView;

	//可拖放选择的区域
	RelativeLayout selectLayer;

	//选择区域上拖放手柄
	ImageView startHandle;

	//选择区域的下拖放手柄
	ImageView endHandle;

	//选择的开始时间（时、分）
	int[] startTime;

	//选择的结束时间（时、分）
	int[] endTime;

	/**
	 * Told the final times when a drag ends.
	 */
	OnLocationChangedListener listener;

	//TimeLine上显示的文字描述（时间段描述）
	private TextView timeText, timeTextSmall;

	//文字描述中的日期前缀
	private String titlePrefix = "";

	//当日日程列表
	ArrayList<EventLayoutItem> events = new ArrayList<>();

	//时长（分钟）不超过此值时显示为小文字
	private int smallTextMinutes = 30;

	//滚动时间选择区域带动TimeLine滚动时每次最多移动的px
	int scrollStep = 8;

	//是否已统计过拖动操作
	public boolean hasEdited = false;

	//上下阴影
	View topShadow, bottomShadow;

	/**
	 * Created in the constructor, so posted work runs on the thread that built the picker.
	 */
	Handler handler;

	/**
	 * Each detector gets the events of one view: selectDetector the body, startDetector the top
	 * handle, endDetector the bottom handle.
	 */
	GestureDetector selectDetector, startDetector, endDetector;

	//预加载数据
	HashMap<String, ArrayList<EventLayoutItem>> preloadCache = new HashMap<>();

	//数据处理
	TimeLineEventLayout dataLoader;

	//向上滚动，每次最多scrollStep
	static int scrollUp(TimeLinePicker picker, int distance) {
		// distance is negative upward; anything below -scrollStep is clamped, e.g. -20 becomes -8
		// while -5 passes, and the applied value is returned.
		if (distance < -picker.scrollStep) {
			distance = -picker.scrollStep;
		}
		picker.scrollView.smoothScrollBy(0, distance);
		return distance;
	}

	//根据选择区域的位置与高度计算时间段（按5分钟取整，同一小时内至少15分钟）
	static void updateTimeByPosition(TimeLinePicker picker, int top, int height) {
		// top is in pixels from the start of the day; with 74 px per hour, top 200 gives hour 2
		// and minute 162 % 60 = 42, rounded to 40, so 02:40.
		picker.startTime[0] = (int) (top / picker.bgView.getHourHeight());
		picker.startTime[1] = (int) (top * 60 / picker.bgView.getHourHeight()) % 60;
		picker.startTime[1] = Math.round(picker.startTime[1] / 5.0F) * 5;
		// Removes the fixed 40 dp that applyTimeRange adds to the layer height, leaving only the
		// span that represents time.
		int contentHeight = height - CalendarUtils.dipToPx(picker.context, 40);
		picker.endTime[0] = (int) ((contentHeight + top) / picker.bgView.getHourHeight());
		picker.endTime[1] = (int) ((contentHeight + top) * 60 / picker.bgView.getHourHeight()) % 60;
		picker.endTime[1] = Math.round(picker.endTime[1] / 5.0F) * 5;
		int startMinute = Math.round(picker.startTime[1] / 5.0F) * 5;
		int endMinute = Math.round(picker.endTime[1] / 5.0F) * 5;
		// Within one hour a span of 15 minutes or less is widened to 15: the end moves later if it
		// stays within the hour, otherwise the start moves earlier. E.g. 10:20–10:25 becomes
		// 10:20–10:35, while 10:50–10:55 becomes 10:40–10:55.
		if (picker.startTime[0] == picker.endTime[0] && endMinute - startMinute <= 15) {
			int diff = endMinute - startMinute;
			if (15 - diff + endMinute <= 60) {
				endMinute += 15 - diff;
			} else {
				startMinute -= 15 - diff;
			}
		}
		if (picker.startTime[1] != startMinute || picker.endTime[1] != endMinute) {
			picker.startTime[1] = startMinute;
			picker.endTime[1] = endMinute;
		}
		// Rounding can give 60 (minute 58 rounds up), which is carried into the hour, so 02:58
		// becomes 03:00.
		if (picker.startTime[1] == 60) {
			picker.startTime[1] = 0;
			picker.startTime[0]++;
		}
		if (picker.endTime[1] == 60) {
			picker.endTime[1] = 0;
			picker.endTime[0]++;
		}
		picker.updateLabel();
	}

	//向下滚动，每次最多scrollStep
	static int scrollDown(TimeLinePicker picker, int distance) {
		// Downward counterpart of scrollUp: distances above scrollStep are clamped, e.g. 20
		// becomes 8.
		if (distance > picker.scrollStep) {
			distance = picker.scrollStep;
		}
		picker.scrollView.smoothScrollBy(0, distance);
		MLog.d("goDown" + distance);
		return distance;
	}

	//按选择的时间段重新布局选择区域
	static void applyTimeRange(TimeLinePicker picker) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picker.selectLayer.getLayoutParams();
		// Height is the selected minutes at hourHeight / 60 px per minute plus 40 dp; 09:00–10:30
		// at 74 px per hour gives 90 * 74 / 60 = 111 px plus 40 dp.
		layoutParams.height = (int) ((picker.endTime[0] * 60 + picker.endTime[1] - (picker.startTime[0] * 60 + picker.startTime[1]))
				* picker.bgView.getHourHeight() / 60) + CalendarUtils.dipToPx(picker.context, 40);
		// Top margin uses the same conversion on the start time, so 09:00 sits nine hour heights
		// down.
		int top = (int) ((picker.startTime[0] * 60 + picker.startTime[1]) * picker.bgView.getHourHeight() / 60);
		layoutParams.setMargins(layoutParams.leftMargin, top, layoutParams.rightMargin, layoutParams.bottomMargin);
		picker.selectLayer.setLayoutParams(layoutParams);
		// The drag is logged only once per picker and only while the top activity is
		// AddTaskActivity; reset clears the flag.
		if (ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity && !picker.hasEdited) {
			picker.hasEdited = true;
			CreateStats.logEvent("newTimePicker", "editDrag");
		}
	}

	/**
	 * The caller's cache map is kept rather than copied, so days loaded here are shared with it.
	 */
	public TimeLinePicker(Activity activity, HashMap<String, ArrayList<EventLayoutItem>> preloadCache) {
		this.handler = new Handler();
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.preloadCache = preloadCache;
		this.dataLoader = new TimeLineEventLayout(activity);
	}

	public final View getView() {

		// Each call inflates a new hierarchy and rebinds the view fields; the shadows start hidden
		// because the touch listeners read bottomShadow's visibility to detect a drag in progress.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_timeline, null);
		bgView = (DraggableTimePickerBgView) rootView.findViewById(R.id.time_line_bg);
		scrollView = (ScrollView) rootView.findViewById(R.id.vg_parent);
		timeText = (TextView) rootView.findViewById(R.id.tv_time);
		timeTextSmall = (TextView) rootView.findViewById(R.id.tv_time_small);
		topShadow = rootView.findViewById(R.id.shadow_top);
		topShadow.setVisibility(View.GONE);
		bottomShadow = rootView.findViewById(R.id.shadow_bottom);
		bottomShadow.setVisibility(View.GONE);


		selectDetector = new GestureDetector(activity, new TimeLineTopDragListener(this));
		startDetector = new GestureDetector(activity, new TimeLineTopResizeListener(this));
		endDetector = new GestureDetector(activity, new TimeLineBottomDragListener(this));

		//初始化拖放选择区域
		selectLayer = (RelativeLayout) rootView.findViewById(R.id.rl_select);
		selectLayer.setAlpha(0.9f);
		selectLayer.setOnTouchListener(new SelectDragListener(this));

		//初始化顶部手柄
		startHandle = (ImageView) rootView.findViewById(R.id.iv_start);
		startHandle.setOnTouchListener(new StartHandleTouchListener(this));

		//初始化底部手柄
		endHandle = (ImageView) rootView.findViewById(R.id.iv_end);
		endHandle.setOnTouchListener(new EndHandleTouchListener(this));

		selectLayer.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectLayer.getLayoutParams();
		// Reads startTime and endTime, so setTimeRange must have been called first.
		layoutParams.height = (int) ((endTime[0] * 60 + endTime[1] - (startTime[0] * 60 + startTime[1])) * bgView
				.getHourHeight() / 60) + CalendarUtils.dipToPx(context, 40);
		int top = (int) ((startTime[0] * 60 + startTime[1]) * bgView.getHourHeight() / 60);
		layoutParams.setMargins(layoutParams.leftMargin, top, layoutParams.rightMargin, layoutParams.bottomMargin);
		updateLabel();
		selectLayer.setLayoutParams(layoutParams);
		//显示选择区域、顶部和底部的拖放手柄
		selectLayer.setVisibility(View.VISIBLE);
		startHandle.setVisibility(View.VISIBLE);
		endHandle.setVisibility(View.VISIBLE);
		return rootView;
	}

	/**
	 * 更新时间段的文字描述
	 * */
	final void updateLabel() {
		// Builds text such as 09:00 - 10:30 followed by the duration.
		StringBuilder starTimeTextBuilder = new StringBuilder(String.format("%02d", startTime[0]) + ":"
				+ String.format("%02d", startTime[1]));

		starTimeTextBuilder.append(" - " + String.format("%02d", endTime[0]) + ":"
				+ String.format("%02d", endTime[1]));
		starTimeTextBuilder.append("  ");

		//计算时间段描述
		int duration = endTime[0] * 60 + endTime[1] - (startTime[0] * 60 + startTime[1]);
		// A duration of 90 appends 1 hour and 30 minutes; a single-digit count gets a leading
		// space, a whole-hour span omits minutes and a zero span appends neither.
		if (duration / 60 > 0) {
			if (duration / 60 < 10) {
				starTimeTextBuilder.append(" ");
			}
			starTimeTextBuilder.append((int) (duration / 60) + context.getString(R.string.hour));
		}
		if (duration % 60 > 0) {
			if (duration % 60 < 10) {
				starTimeTextBuilder.append(" ");
			}
			starTimeTextBuilder.append(duration % 60 + context.getString(R.string.min));
		}
		String formatted = titlePrefix + "(" + starTimeTextBuilder.toString() + ")";
		// Compares against the visible label so identical text causes no view updates.
		String old = timeText.getVisibility() == View.VISIBLE ? timeText.getText().toString() : timeTextSmall
				.getText().toString();
		//更新文字描述
		if (!formatted.equals(old)) {
			// Spans of 30 minutes or less go to the small label.
			if (duration <= smallTextMinutes){
				timeTextSmall.setText(formatted);
				timeTextSmall.setVisibility(View.VISIBLE);
				timeText.setVisibility(View.GONE);
			}
			else{
				timeText.setText(formatted);
				timeText.setVisibility(View.VISIBLE);
				timeTextSmall.setVisibility(View.GONE);
			}
		}
	}

	public final void loadDay(int type, int year, int month, int day) {
		// The new prefix only appears at the next label update; it is not applied here.
		titlePrefix = CalendarUtils.formatDate(activity, false, false, true, true, year, month, day);
		// year, month and day joined by underscores form the preloadCache key, so loading the same
		// day again reuses its layout.
		String key = year + "_" + month + "_" + day;
		//重加载底图（日程）
		TaskUtil.executeTask(new PreloadTask(this, key, type, year, month, day), new Void[0]);
	}

	public final void hideSelection() {
		// Does nothing before getView has created the views.
		if (null == selectLayer || null == startHandle || null == endHandle) {
			return;
		}
		selectLayer.setVisibility(View.INVISIBLE);
		startHandle.setVisibility(View.INVISIBLE);
		endHandle.setVisibility(View.INVISIBLE);
	}

	public final void reset() {
		// A reused timeline shows its selection again, undoing hideSelection.
		hasEdited = false;
		// hasEdited is cleared before this check, so the stats flag resets even when there are no
		// views yet.
		if (null == selectLayer || null == startHandle || null == endHandle) {
			return;
		}
		selectLayer.setVisibility(View.VISIBLE);
		startHandle.setVisibility(View.VISIBLE);
		endHandle.setVisibility(View.VISIBLE);
	}

	public final void setTimeRange(int[] start, int[] end) {
		// The arrays are stored, not copied, so later drags write into the caller's arrays.
		this.startTime = start;
		this.endTime = end;

		// Before getView only the times are stored; getView lays them out later.
		if (null == selectLayer || selectLayer.getLayoutParams() == null) {
			return;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectLayer.getLayoutParams();
		layoutParams.height = (int) ((endTime[0] * 60 + endTime[1] - (startTime[0] * 60 + startTime[1]))
				* bgView.getHourHeight() / 60) + CalendarUtils.dipToPx(context, 40);
		int top = (int) ((startTime[0] * 60 + startTime[1]) * bgView.getHourHeight() / 60);
		layoutParams.setMargins(layoutParams.leftMargin, top, layoutParams.rightMargin, layoutParams.bottomMargin);
		updateLabel();
		selectLayer.setLayoutParams(layoutParams);
		// Repeats updateLabel's label choice because updateLabel leaves visibility alone when the
		// text has not changed.
		if (endTime[0] * 60 + endTime[1] - (startTime[0] * 60 + startTime[1]) <= smallTextMinutes){
			timeTextSmall.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.GONE);
		}
		else{
			timeText.setVisibility(View.VISIBLE);
			timeTextSmall.setVisibility(View.GONE);
		}

		// Posted, so it runs after this call returns, on the handler's thread.
		handler.post(new TimeLineScrollRunnable(this, start, top));
	}

	public final void setTimeChangeListener(OnLocationChangedListener l) {
		this.listener = l;
	}
}
