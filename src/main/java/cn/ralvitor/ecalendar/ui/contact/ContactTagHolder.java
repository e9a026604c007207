/*
 * Row holder for TabContactAdapter with one title TextView and a reference to its adapter.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.TextView;

final class ContactTagHolder {

	TextView titleView;
	
	final TabContactAdapter owner;
	
	ContactTagHolder(TabContactAdapter owner) {
		this.owner = owner;
	}
}
