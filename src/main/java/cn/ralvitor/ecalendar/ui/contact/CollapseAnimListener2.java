package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

final class CollapseAnimListener2 implements com.b.a.b_2 { 
	final TabContactAdapter owner;
	final ContactItemHolder2 holder;

	CollapseAnimListener2(TabContactAdapter tabcontactadapter, ContactItemHolder2 contactitemholder2) {
		owner = tabcontactadapter;
		holder = contactitemholder2;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void b(com.b.a.a_2 animator) {
		// GONE is what ActionToggleClickListener reads as closed.
		holder.contentLayout.setVisibility(View.GONE);
	}

	@Override
	public final void a(com.b.a.a_2 animator) {
	}
}
