package cn.ralvitor.ecalendar.ui.contact;

import android.widget.RelativeLayout;

final class WidthAnimListener implements com.b.a.au {
	final ContactFragment owner;

	WidthAnimListener(ContactFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void a(com.b.a.an valueanimator) {
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) owner.cancelButton.getLayoutParams();
		// Each value is applied as the cancel button's width in pixels. The cast requires the
		// values to be Integers.
		layoutparams.width = ((Integer) valueanimator.h()).intValue();
		owner.cancelButton.setLayoutParams(layoutparams);
	}
}
