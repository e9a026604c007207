/*
 * Keeps the rename screen's confirm button in step with the text field after each edit. A
 * non-blank name gets the black done icon, the button is wired to the activity's click handler and
 * the clear button shows. A blank name greys the button, removes its listener and hides the clear
 * button.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import im.ecloud.ecalendar.pro.R;

final class ContactRenameWatcher implements TextWatcher {
    final ContactRenameActivity activity;

    ContactRenameWatcher(ContactRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The text is trimmed, so input of only spaces counts as empty and leaves confirm
        // disabled.
        String name = activity.contentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            activity.okButton.setImageResource(R.drawable.icon_titlebar_done_black);
            activity.okButton.setOnClickListener(activity);
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.okButton.setImageResource(R.drawable.icon_titlebar_done_grey);
            activity.okButton.setOnClickListener(null);
            activity.clearButton.setVisibility(View.GONE);
        }
    }
}
