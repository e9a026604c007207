/*
 * Re-runs the contact search after each edit of the search box in InviteMembersActivity. The
 * field's current text filters allContacts and then localContacts through ContactUtils, and the
 * activity shows the joined list of uni tags.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.ralvitor.ecalendar.common.contact.ContactUtils;

import java.util.ArrayList;

final class ContactSearchWatcher implements TextWatcher {
    final InviteMembersActivity activity;

    ContactSearchWatcher(InviteMembersActivity activity) {
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable s) {
        String filter = this.activity.searchEdit.getText().toString();
        ArrayList<String> result = ContactUtils.filterUniTags(filter, this.activity.allContacts);
        // Matches from allContacts come first and local matches follow them; a tag found in both
        // maps appears twice, since addAll keeps duplicates.
        result.addAll(ContactUtils.filterUniTags(filter, this.activity.localContacts));
        this.activity.showSearchResults(result);
        // The clear icon shows only while the filter is non-empty.
        if (TextUtils.isEmpty(filter)) {
            this.activity.clearSearchIcon.setVisibility(View.GONE);
        } else {
            this.activity.clearSearchIcon.setVisibility(View.VISIBLE);
        }
    }
}
