/*
 * After each edit, enables the done button of EditTaskTitleAndPrioActivity only when the title has
 * non-blank text. It does this by swapping the icon and attaching or removing the activity as
 * click listener.
 */
package cn.ralvitor.ecalendar;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import im.ecloud.ecalendar.pro.R;

// Validates task title: enables/disables the Done button.
final class TaskTitleWatcher implements TextWatcher {
    final EditTaskTitleAndPrioActivity activity;

    TaskTitleWatcher(EditTaskTitleAndPrioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // Trimming makes whitespace-only titles count as empty: "   " leaves the grey icon with no
        // click listener.
        if(TextUtils.isEmpty(this.activity.contentEdit.getText().toString().trim())) {
            this.activity.okButton.setImageResource(R.drawable.icon_titlebar_done_grey);
            this.activity.okButton.setOnClickListener(null);
        } else {
            this.activity.okButton.setImageResource(R.drawable.icon_titlebar_done_black);
            this.activity.okButton.setOnClickListener(this.activity);
        }
    }
}
