/*
 * Pairs a contact bean with a display label and a selected flag, which the constructor always
 * leaves true.
 */
package cn.ralvitor.ecalendar.holder;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

public final class ContactSelection {
    public ContactBean contact;
    public String label;
    public boolean selected;

    public ContactSelection(ContactBean bean, String name) {
        selected = false;
        selected = true;
        contact = bean;
        label = name;
    }

}
