/*
 * Runs a contact search on every edit of the search box, shows the results, and toggles the clear
 * button.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;

import java.util.ArrayList;

final class SearchTextWatcher implements TextWatcher {

    final SelectLocalContactActivity activity;

    SearchTextWatcher(SelectLocalContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s = activity.searchEdit.getText().toString();
        // Each edit filters the full activity.contacts into a fresh list, so results never build
        // on the previous search. An empty query is searched as well.
        ArrayList<ContactBean> arraylist = ContactUtils.searchContacts(s, activity.contacts, new ArrayList<ContactBean>());
        activity.showSearchResults(arraylist);
        // The clear button is visible only while the box holds text.
        if (!TextUtils.isEmpty(s))
            activity.clearSearchButton.setVisibility(View.VISIBLE);
        else
            activity.clearSearchButton.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
