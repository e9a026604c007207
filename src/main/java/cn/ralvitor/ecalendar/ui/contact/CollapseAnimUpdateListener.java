package cn.ralvitor.ecalendar.ui.contact;

final class CollapseAnimUpdateListener implements com.b.a.au {
	final TabContactAdapter owner;
	final android.widget.LinearLayout.LayoutParams params;
	final int startHeight;
	final ContactItemHolder2 holder;

	CollapseAnimUpdateListener(TabContactAdapter tabcontactadapter, android.widget.LinearLayout.LayoutParams layoutparams, int i,
			ContactItemHolder2 contactitemholder2) {
		owner = tabcontactadapter;
		params = layoutparams;
		startHeight = i;
		holder = contactitemholder2;
	}

	@Override
	public final void a(com.b.a.an valueanimator) {
		// Scales startHeight by the values running from 1 to 0, e.g. 0.5 × 120 gives 60 px.
		params.height = (int)(((Float)valueanimator.h()).floatValue() * (float)startHeight);
		holder.contentLayout.setLayoutParams(params);
		com.b.c.a_2.a(holder.contentLayout, ((Float)valueanimator.h()).floatValue());
	}
}
