/*
 * Turns each edit of a LocationSearchDialog's search field into either a delayed keyword search or
 * an immediate clear, by posting messages to the dialog's LocationHandler.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final LocationSearchDialog dialog;

    SearchTextWatcher(LocationSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Removing the pending keyword search keeps only the latest text pending.
        dialog.handler.removeMessages(LocationHandler.MSG_SEARCH_ANY);
        if (TextUtils.isEmpty(editable.toString().trim())) {
            // Blank or whitespace-only text clears the results at once and starts no search.
            dialog.handler.sendEmptyMessage(LocationHandler.MSG_CLEAR_SEARCH);
        } else {
            Message message = new Message();
            message.what = LocationHandler.MSG_SEARCH_ANY;
            message.obj = editable;
            // A search runs only after 300 ms with no further edit, because every edit removes the
            // pending one. The Editable itself is sent, so the handler reads the text as it is at
            // that moment.
            dialog.handler.sendMessageDelayed(message, 300);
            // The clear button is shown once the field has text.
            if (!TextUtils.isEmpty(dialog.searchEdit.getText().toString())) {
                dialog.clearButton.setVisibility(View.VISIBLE);
            } else {
                dialog.clearButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
}
