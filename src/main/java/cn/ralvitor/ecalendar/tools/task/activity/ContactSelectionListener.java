/*
 * Callback pair through which a contact list reports selection changes. ContactSelectionHandler
 * implements it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

public interface ContactSelectionListener {

    void onContactSelected(ContactBean contact);

    void onContactDeselected(ContactBean contact);
}
