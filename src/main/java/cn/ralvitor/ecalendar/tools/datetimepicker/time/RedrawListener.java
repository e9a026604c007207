package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import com.b.a.an;
import com.b.a.au;

/**
 * Invalidates view on each animation update; view must be set first.
 */
final class RedrawListener implements au {

	RadialNumbersView view;

	@Override
	public final void a(an animation) {
		this.view.invalidate();
	}
}
