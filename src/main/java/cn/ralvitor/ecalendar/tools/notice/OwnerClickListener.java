/*
 * Handles a tap on a row of the add fragment's time list. It hides the keyboard from the title
 * field first, then opens editing for that position through the fragment's static editTime.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class OwnerClickListener implements AdapterView.OnItemClickListener {

	final DuociAddFragment owner;

	OwnerClickListener(DuociAddFragment owner) {
		this.owner = owner;
	}

	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		CalendarUtils.hideKeyboard(owner.titleEdit);
		DuociAddFragment.editTime(owner, position);
	}

}
