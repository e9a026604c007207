/*
 * Timer task that, when run, forces the soft keyboard open for its field through the application
 * context's input method service.
 */
package cn.ralvitor.ecalendar.manager;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.ralvitor.ecalendar.ApplicationManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
	final EditText editText;

	ShowKeyboardTask(EditText editText) {
		this.editText = editText;
	}

	@Override
	public final void run() {
		// A field with no parent is not attached to a layout, so no keyboard is requested for it.
		if (this.editText.getParent() != null) {
			InputMethodManager manager = (InputMethodManager) ApplicationManager.appContext
					.getSystemService("input_method");
			manager.showSoftInput(this.editText, 2);
			manager.toggleSoftInput(2, 1);
		}
	}
}
