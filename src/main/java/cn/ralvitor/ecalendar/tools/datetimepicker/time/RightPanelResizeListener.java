package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import android.widget.LinearLayout;

import com.b.a.an;
import com.b.a.au;

final class RightPanelResizeListener implements au {
	
	final DatePickerDialog picker;
	
	RightPanelResizeListener(final DatePickerDialog dialog) {
		this.picker = dialog;
	}

	@Override
	public final void a(final an animation) {
        // Width follows the animated Integer value; height is wheelHeight truncated to int.
        this.picker.dayWheel.setLayoutParams(new LinearLayout.LayoutParams(((Integer) animation.h()).intValue(),
        		(int) this.picker.wheelHeight));
	}
}
