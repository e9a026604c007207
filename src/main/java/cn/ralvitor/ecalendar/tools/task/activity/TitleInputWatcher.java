/*
 * Enables the OK button of AddTaskActivity only while the title field holds text other than
 * whitespace, and checks again after every edit.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class TitleInputWatcher implements TextWatcher {
    final AddTaskActivity activity;

    TitleInputWatcher(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Because the title is trimmed, a title of only spaces counts as empty. The button then
        // stays at half alpha and does not respond to clicks.
        String title = activity.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            com.nineoldandroids.view.ViewHelper.setAlpha(activity.okButton, 0.5f);
            activity.okButton.setClickable(false);
        } else {
            com.nineoldandroids.view.ViewHelper.setAlpha(activity.okButton, 1.0f);
            activity.okButton.setClickable(true);
        }
    }
}
