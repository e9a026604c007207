package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import android.widget.LinearLayout;

import com.b.a.an;
import com.b.a.au;

final class RightPanelResizeAnimator implements au {
	
	final DatePickerDialog picker;
	
	RightPanelResizeAnimator(final DatePickerDialog datePickerDialog) {
		this.picker = datePickerDialog;
	}

	@Override
	public final void a(final an animation) {
        // Width comes from the animated Integer; height is wheelHeight truncated; earlier params
        // are discarded.
        this.picker.dayWheel.setLayoutParams(new LinearLayout.LayoutParams(((Integer) animation.h()).intValue(),
                (int) this.picker.wheelHeight));
	}
}
