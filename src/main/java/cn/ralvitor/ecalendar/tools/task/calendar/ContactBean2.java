/*
 * Mutable holder for one contact: identity, icon, a single phone and email, lists of all numbers
 * and addresses, and selection and visibility flags.
 */
package cn.ralvitor.ecalendar.tools.task.calendar;

import java.util.ArrayList;

/**
 * 此类已不建议使用
 */
@Deprecated
public final class ContactBean2 {
    /** 联系人唯一标识 */
    public String uid;

    /** 联系人头像 */
    public String icon;

    /** 手机号码 */
    public String phone;

    /** 电子邮件 */
    public String email;

    /** 联系人姓名 */
    public String name;

    /**
     * Every phone number of the contact, kept alongside the single phone field.
     */
    public ArrayList<String> phoneNumbers;

    /** 所有电子邮件 */
    public ArrayList<String> emailAddresses;

    /** 是否已选中 */
    public boolean checked;

    /** 是否显示 */
    public boolean visible;

    /**
     * Strings start empty and lists start empty rather than null, so callers can concatenate or
     * append without null checks; a new contact is unchecked and visible.
     */
    public ContactBean2() {
        uid = "";
        icon = "";
        phone = "";
        email = "";
        name = "";
        phoneNumbers = new ArrayList<>();
        emailAddresses = new ArrayList<>();
        checked = false;
        visible = true;
    }

    @Override
    public String toString() {
        // Only the five string fields are printed; the two lists and both flags are left out.
        return "ContactBean{" +
                "uid='" + uid + '\'' +
                ", icon='" + icon + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
