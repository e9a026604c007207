/*
 * Shows a row of indicator dots as radio buttons in a horizontal RadioGroup, so checking one dot
 * unchecks the others. The constructor reads dot size, spacing and style from XML attributes and
 * converts size and spacing to pixels. setPointCount grows or shrinks the row to a given count and
 * resets the selection, and selectPoint checks one dot.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;
import im.ecloud.ecalendar.pro.StyleableIds;

/**
 * 指示点控件
 */
public class IndicatorView extends RadioGroup {
	private Context context;
	private int pointSize, pointStyle;
	private float pointSpacing;

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setGravity(Gravity.CENTER);
		setOrientation(RadioGroup.HORIZONTAL);
		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.IndicatorView);
		// Attribute 0 is the dot size in dp (default 5), 1 the spacing (default 3) and 2 the style
		// (default 0).
		int pointSize = a.getInt(0, 5);

		pointSpacing = a.getInt(1, 3);
		pointStyle = a.getInt(2, 0);
		this.pointSize = CalendarUtils.dipToPx(ApplicationManager.appContext, pointSize);
		pointSpacing = CalendarUtils.dipToPx(ApplicationManager.appContext, pointSpacing);
	}

	public final void setPointCount(int nums) {
		// A positive difference adds dots; otherwise dots are removed from the front, e.g. 5
		// existing and nums 3 removes two.
		int addNums = nums - this.getChildCount();
		if (addNums > 0) {
			RadioButton indicatorTV;
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(pointSize, pointSize);
			// The spacing is applied on both sides, so neighbouring dots end up twice the spacing
			// apart.
			params.setMargins((int) pointSpacing, 0, (int) pointSpacing, 0);
			for (int i = 0; i < addNums; i++) {
				indicatorTV = new RadioButton(context);
				indicatorTV.setButtonDrawable(R.drawable.blank);
				// 样式1为时间选择器样式
				if (pointStyle == 1) {
					indicatorTV.setBackgroundResource(R.drawable.selector_indicator_point_time_pick);
				} else {
					indicatorTV.setBackgroundResource(R.drawable.selector_indicator_point);
				}
				indicatorTV.setPadding(6, 6, 6, 6);
				this.addView(indicatorTV, params);

			}
		} else {
			for (int i = 0; i < Math.abs(addNums); i++) {
				if (this.getChildCount() > 0) {
					this.removeViewAt(0);
				}
			}
		}
		// Each call re-checks the first dot, so any earlier selection is lost.
		this.selectPoint(0);
	}

	public final void selectPoint(int index) {

		int count = this.getChildCount();
		// An out-of-range index falls back to the first dot; with no children nothing is checked.
		if (index < 0 || index >= count) {
			index = 0;
		}
		RadioButton point = (RadioButton) getChildAt(index);
		if (point != null) {
			point.setChecked(true);
		}
	}
}
