/*
 * Keeps the clear button's visibility in step with the text after every edit: visible while the
 * field has any text, gone when it is empty.
 */
package cn.ralvitor.ecalendar.manager;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

final class ClearButtonWatcher implements TextWatcher {
	
	final ImageView clearButton;
	final EditText editText;

	ClearButtonWatcher(EditText editText, ImageView clearButton) {
		this.editText = editText;
		this.clearButton = clearButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the field directly rather than the Editable passed in. Unlike the focus listener,
		// an error message does not hide the button here.
		if (!TextUtils.isEmpty(editText.getText().toString())) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
	}
}
