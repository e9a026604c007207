/*
 * On click, empties the bound field and moves focus back to it.
 */
package cn.ralvitor.ecalendar.manager;

import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ClearTextListener implements View.OnClickListener {

	final EditText editText;

	ClearTextListener(EditText editText) {
		this.editText = editText;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the GrowingIO agent before the field is cleared.
		VdsAgent.onClick(this, v);
		editText.setText("");
		editText.requestFocus();
	}
}
