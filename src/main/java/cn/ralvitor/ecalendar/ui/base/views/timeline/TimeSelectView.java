/*
 * Wraps a TimeLinePicker in an inflated layout with a tip text. The constructor creates the
 * picker, gives it a default 01:00–02:00 range before calling getView, which needs a range, and
 * adds the picker's view to the container. update reads a Calendar as year, 1-based month and day,
 * starts loading that day's events, applies the new range and hides the tip.
 */
package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 显示时间段选择区域以及可拖放调整的TimeLine
 * */
public final class TimeSelectView {

	//Root
	private View rootView;

	//容纳TimeLine的FrameLayout
	private FrameLayout container;

	//TimeLine
	public TimeLinePicker picker;

	//文字描述
	private TextView tipText;

	public Activity activity;

	public Context context;

	//TimeLine显示的日期
	public int year, month, day;

	public TimeSelectView(Activity activity, HashMap<String, ArrayList<EventLayoutItem>> preloadData){
		this.activity = activity;
		this.context = activity.getApplicationContext();
		rootView = LayoutInflater.from(context).inflate(R.layout.view_select_time, null);
		container = (FrameLayout) rootView.findViewById(R.id.fl_container);
		picker = new TimeLinePicker(activity, preloadData);
		picker.setTimeRange(new int[]{1, 0}, new int[]{2, 0});
		container.addView(picker.getView());
		tipText = (TextView) rootView.findViewById(R.id.tv_can_not_use);
		// The tip consumes every touch, so the timeline under it gets none while it is shown.
		tipText.setOnTouchListener(new TouchConsumer(this));
	}

	/**
	 * @return TimeSelectView的根布局
	 * */
	public final View getView() {
		return rootView;
	}

	/**
	 * 更新控件显示的日期和时间段
	 * @param type 任务类型
	 * @param c 控件显示的日期
	 * @param startTime 时间段开始
	 * @param endTime 时间段结束
	 * */
	public final void update(int type, Calendar c, int[] startTime, int[] endTime){
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		// loadDay works in the background, so the day's events may arrive after the range below is
		// applied.
		picker.loadDay(type, year, month, day);
		picker.setTimeRange(startTime, endTime);
		showTip(true, null);
	}

	/**
	 * 显示文字描述
	 * @param gone 是否隐藏
	 * @param text 文字说明
	 * */
	public final void showTip(boolean gone, String text){
		// true hides the tip and false shows it.
		tipText.setVisibility(gone ? View.GONE : View.VISIBLE);
		if(!gone && !TextUtils.isEmpty(text)){
		}
	}

	/**
	 * 设置控件显示的日期
	 * @param c 控件显示的日期
	 * */
	public final void setDate(Calendar c){
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH) + 1; //Calendar模块的Month是从0-11，+1后才是实际月份
		this.day = c.get(Calendar.DAY_OF_MONTH);
	}

}
