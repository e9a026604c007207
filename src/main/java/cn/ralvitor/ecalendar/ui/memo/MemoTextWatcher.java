/*
 * Keeps the quick-entry panel's controls in step with memoEdit: after every text change, the OK
 * button, divider and full-edit link are shown when the trimmed text is non-empty and hidden
 * otherwise.
 */
package cn.ralvitor.ecalendar.ui.memo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class MemoTextWatcher implements TextWatcher {
    final MemoFragment fragment;

    MemoTextWatcher(final MemoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        // The field's text is read again instead of the Editable, and trimming means input of only
        // spaces, such as "   ", counts as empty.
        if (!TextUtils.isEmpty(this.fragment.memoEdit.getText().toString().trim())) {
            this.fragment.okButton.setVisibility(View.VISIBLE);
            this.fragment.contentDivider.setVisibility(View.VISIBLE);
            this.fragment.fullEdit.setVisibility(View.VISIBLE);
        }
        else {
            this.fragment.okButton.setVisibility(View.GONE);
            this.fragment.contentDivider.setVisibility(View.GONE);
            this.fragment.fullEdit.setVisibility(View.GONE);
        }
    }
}
