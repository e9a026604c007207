/*
 * Callback with separate hooks for a contact count and for a list of contacts.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import java.util.ArrayList;

public interface ContactListCallback {
    public void onCount(int count);

    public void onContacts(ArrayList<ContactBean> contacts);
}
