/*
 * Receives clicks on the agenda list's footer view; the only call each click makes is passing it
 * to VdsAgent.onClick.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Click listener for the agenda list footer.
 */
final class FooterClickListener implements View.OnClickListener {

	final AgendaFragment fragment;

	FooterClickListener(AgendaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		AgendaDataSource dataSource = fragment.dataSource;
	}
}
