package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

final class VisibilityAnimListener implements com.b.a.b_2 {
	final ContactFragment owner;

	VisibilityAnimListener(ContactFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void b(com.b.a.a_2 animator) {
		// Hides the button and makes it clickable again.
		owner.cancelButton.setVisibility(View.GONE);
		owner.cancelButton.setClickable(true);
	}

	@Override
	public final void a(com.b.a.a_2 animator) {
		// Shows the button but blocks taps on it until b runs.
		owner.cancelButton.setVisibility(View.VISIBLE);
		owner.cancelButton.setClickable(false);
	}
}
