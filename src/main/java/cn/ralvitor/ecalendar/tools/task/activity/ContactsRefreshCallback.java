/*
 * Result callback that, on success, redraws the contact list, and the search results only while
 * they are shown. Start and failure do nothing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.social.ResultCallback;

final class ContactsRefreshCallback implements ResultCallback {
    final SelectLocalContactActivity activity;

    ContactsRefreshCallback(SelectLocalContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object obj) {
        if (activity.searchResultList.getVisibility() == View.VISIBLE)
            activity.searchAdapter.notifyDataSetChanged();
        activity.contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj) {
    }
}
