package cn.ralvitor.ecalendar.ui.contact;

import android.widget.LinearLayout;

final class ExpandAnimUpdateListener implements com.b.a.au {
	final TabContactAdapter owner;
	final android.widget.LinearLayout.LayoutParams params;
	final int targetHeight;
	final LinearLayout layout;

	ExpandAnimUpdateListener(TabContactAdapter tabcontactadapter, android.widget.LinearLayout.LayoutParams layoutparams, int i, LinearLayout linearlayout) {
		owner = tabcontactadapter;
		params = layoutparams;
		targetHeight = i;
		layout = linearlayout;
	}

	@Override
	public final void a(com.b.a.an valueanimator) {
		// Height is the current value times the target height, e.g. 0.25 × 120 gives 30 px. The
		// same value is passed to com.b.c.a_2.a.
		params.height = (int)(((Float)valueanimator.h()).floatValue() * (float)targetHeight);
		layout.setLayoutParams(params);
		com.b.c.a_2.a(layout, ((Float)valueanimator.h()).floatValue());
	}
}
