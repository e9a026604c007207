/*
 * Caches one horoscope row's child views so getView can rebind a recycled row without looking them
 * up again.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ui.base.views.CustomCircleView;

final class ViewHolder {
	CustomCircleView circleView;
	final HoroscopeAdapter adapter;
	ImageView iconView;
	TextView nameView;
	TextView dateView;

	ViewHolder(HoroscopeAdapter a) {
		adapter = a;
	}
}
