package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import android.widget.LinearLayout;

import com.b.a.an;
import com.b.a.au;

final class LeftPanelResizeAnimator implements au {
	
	final DatePickerDialog picker;
	
	LeftPanelResizeAnimator(final DatePickerDialog dialog) {
		this.picker = dialog;
	}

	@Override
	public final void a(final an animation) {
        // The animated value must be an Integer; new params replace any weight or margins.
        this.picker.monthWheel.setLayoutParams(new LinearLayout.LayoutParams(((Integer) animation.h()).intValue(),
        		(int) this.picker.wheelHeight));
	}
}
