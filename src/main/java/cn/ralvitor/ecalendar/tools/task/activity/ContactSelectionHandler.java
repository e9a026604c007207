/*
 * Keeps the selection map, the done button label and the lists in step when a contact is picked or
 * dropped. Each method sets contact.status (1 selected, 0 not) and updates selectedContacts under
 * the contact's unique tag. It then rewrites the label, adds or removes the selected view, and
 * redraws the adapters.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import im.ecloud.ecalendar.pro.R;

final class ContactSelectionHandler implements ContactSelectionListener {
    final SelectLocalContactActivity activity;

    ContactSelectionHandler(SelectLocalContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactSelected(ContactBean contact) {
        contact.status = 1;
        activity.selectedContacts.put(contact.getUniTag(), contact);
        // The label is the done text followed by the count in brackets: three selections give
        // done(3).
        activity.doneButton.setText((new StringBuilder(String.valueOf(activity.activity.getString(R.string.done)))).append("(").append(activity.selectedContacts.keySet().size()).append(")").toString());
        activity.addSelectedView(contact, false);
        // The search list is refreshed only while it is shown.
        if (activity.searchResultList.getVisibility() == View.VISIBLE)
            activity.searchAdapter.notifyDataSetChanged();
        activity.contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onContactDeselected(ContactBean contact) {
        contact.status = 0;
        activity.selectedContacts.remove(contact.getUniTag());
        // When the last selection is removed, the bracketed count is dropped instead of showing
        // (0).
        if (activity.selectedContacts.keySet().size() > 0)
            activity.doneButton.setText((new StringBuilder(String.valueOf(activity.activity.getString(R.string.done)))).append("(").append(activity.selectedContacts.keySet().size()).append(")").toString());
        else
            activity.doneButton.setText(activity.activity.getString(R.string.done));
        activity.removeSelectedView(contact);
        if (activity.searchResultList.getVisibility() == View.VISIBLE)
            activity.searchAdapter.notifyDataSetChanged();
        activity.contactAdapter.notifyDataSetChanged();
    }
}
