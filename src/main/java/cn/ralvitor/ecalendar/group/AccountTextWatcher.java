/*
 * Forwards edits of the password field to the account activity's handler, posting message 8 while
 * text is present and 9 once it is empty.
 */
package cn.ralvitor.ecalendar.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class AccountTextWatcher implements TextWatcher {
	final ThirdCalendarAccountActivity activity;

	AccountTextWatcher(ThirdCalendarAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// TextUtils.isEmpty treats both null and zero-length text as empty, so clearing the field
		// sends 9.
		if (!TextUtils.isEmpty(s))
			activity.handler.sendEmptyMessage(8);
		else
			activity.handler.sendEmptyMessage(9);
	}
}
