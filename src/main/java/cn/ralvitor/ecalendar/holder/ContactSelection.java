package cn.ralvitor.ecalendar.holder;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

public final class ContactSelection {
    public ContactBean contact;
    public String label;
    public boolean selected;

    public ContactSelection(ContactBean bean, String flag) {
        selected = false;
        selected = true;
        contact = bean;
        label = flag;
    }

}
