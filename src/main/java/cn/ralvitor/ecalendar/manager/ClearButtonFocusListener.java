/*
 * Shows the clear button when the field gains focus while it holds text and has no error, and
 * hides it otherwise. Losing focus also hides the button and removes any error message.
 */
package cn.ralvitor.ecalendar.manager;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

final class ClearButtonFocusListener implements View.OnFocusChangeListener {

	final ImageView clearButton;
	final EditText editText;

	ClearButtonFocusListener(EditText editText, ImageView clearButton) {
		this.editText = editText;
		this.clearButton = clearButton;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (!TextUtils.isEmpty(editText.getText().toString())
					&& TextUtils.isEmpty(editText.getError())) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.GONE);
			}
		} else {
			clearButton.setVisibility(View.GONE);
			// Clearing the error lets the button reappear on the next focus, since the focus
			// branch hides it while an error is set.
			editText.setError(null);
		}
	}
}
