/*
 * Converts between stored contact-group rows, group beans and plain contact beans.
 * loadGroupFromCursor fills a group bean from a cursor row. It decodes the JSON member list and
 * resolves each entry against the contact table, by phone when one is set and by openid otherwise.
 * addMemberFromContact appends a single contact as a member, and toContactList maps members back
 * to contact beans. The member field local links the two directions: 1 marks a locally sourced
 * contact, 0 any other, and toContactList turns that back into "LOCAL", "WX" or an empty source.
 */
package cn.ralvitor.ecalendar.common.contact;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.manager.db.ContactTable;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

public final class ContactGroupUtil {

    /**
     * Reads the row the cursor is already positioned on, and appends to groupBean.member, which
     * must already exist; members already in the list are kept, so loading the same row twice
     * duplicates them.
     */
    public static void loadGroupFromCursor(ContactGroupBean groupBean, Cursor cursor, Context ctx) {
        groupBean.groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
        groupBean.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        groupBean.name = cursor.getString(cursor.getColumnIndex("groupName"));
        groupBean.icon = cursor.getString(cursor.getColumnIndex("icon"));

        String members = cursor.getString(cursor.getColumnIndex("member"));
        if (!TextUtils.isEmpty(members)) {
            // The member column holds a JSON array of ContactData entries that carry only phone or
            // openid keys; the remaining member fields are taken from the contact table.
            ArrayList<ContactGroupBean.ContactData> datas = new Gson().fromJson(members, new ContactDataListToken().getType());
            DatabaseHelper helper = DatabaseHelper.getInstance(ctx);
            for (int i = 0; i < datas.size(); i++) {
                ContactGroupBean.GroupMemberBean contactBean = new ContactGroupBean.GroupMemberBean();
                // A member with a phone is matched by phone and marked local 1; one without a
                // phone is matched by openid and marked local 0.
                if(!TextUtils.isEmpty(datas.get(i).phone)) {
                    Cursor contactCursor = ContactTable.queryContactsByPhone(helper.getDatabase(), datas.get(i).phone);
                    // Only the first matching contact row is used, and an entry with no matching
                    // contact is silently left out of the group.
                    if (null != contactCursor && contactCursor.moveToFirst()) {
                        contactBean.uid = contactCursor.getString(contactCursor.getColumnIndex("uid"));
                        contactBean.phone = contactCursor.getString(contactCursor.getColumnIndex("phone"));
                        contactBean.openid = contactCursor.getString(contactCursor.getColumnIndex("openId"));
                        contactBean.name = contactCursor.getString(contactCursor.getColumnIndex("name"));
                        contactBean.icon = contactCursor.getString(contactCursor.getColumnIndex("icon"));
                        contactBean.local = 1;
                        contactBean.areaCode = contactCursor.getString(contactCursor.getColumnIndex("area_code"));
                        groupBean.member.add(contactBean);
                    }
                    // The lookup cursor is closed whether or not it returned a row.
                    if (null != contactCursor) {
                        contactCursor.close();
                    }
                } else {
                    Cursor contactCursor = ContactTable.queryContactsByOpenId(helper.getDatabase(), datas.get(i).openid);
                    if (null != contactCursor && contactCursor.moveToFirst()) {
                        contactBean.uid = contactCursor.getString(contactCursor.getColumnIndex("uid"));
                        contactBean.phone = contactCursor.getString(contactCursor.getColumnIndex("phone"));
                        contactBean.openid = contactCursor.getString(contactCursor.getColumnIndex("openId"));
                        contactBean.name = contactCursor.getString(contactCursor.getColumnIndex("name"));
                        contactBean.icon = contactCursor.getString(contactCursor.getColumnIndex("icon"));
                        contactBean.local = 0;
                        contactBean.areaCode = contactCursor.getString(contactCursor.getColumnIndex("area_code"));
                        groupBean.member.add(contactBean);
                    }
                    if (null != contactCursor) {
                        contactCursor.close();
                    }
                }
            }
        }
    }

    public static void addMemberFromContact(ContactGroupBean groupBean, ContactBean bean) {
        ContactGroupBean.GroupMemberBean memberBean = new ContactGroupBean.GroupMemberBean();
        memberBean.uid = bean.uid;
        memberBean.areaCode = bean.areaCode;
        memberBean.phone = bean.phone;
        memberBean.openid = bean.openId;
        memberBean.name = bean.getDisplayName();
        memberBean.icon = bean.icon;
        // Only a source of exactly "LOCAL" gives 1; for example "WX" or null both give 0.
        memberBean.local = "LOCAL".equals(bean.source) ? 1 : 0;

        groupBean.member.add(memberBean);
    }

    public static ArrayList<ContactBean> toContactList(ContactGroupBean groupBean) {
        ArrayList<ContactBean> contactBeans = new ArrayList<>();
        for (int i = 0; i < groupBean.member.size(); i++) {
            ContactBean bean = new ContactBean();
            bean.uid = groupBean.member.get(i).uid;
            bean.phone = groupBean.member.get(i).phone;
            bean.openId = groupBean.member.get(i).openid;
            bean.name = groupBean.member.get(i).name;
            bean.icon = groupBean.member.get(i).icon;
            // Inverse of the local flag: 1 gives "LOCAL"; 0 gives "WX" when an openid exists, else
            // an empty source, so a non-local member without an openid loses its source.
            bean.source = groupBean.member.get(i).local == 1 ? "LOCAL" : (TextUtils.isEmpty(groupBean.member.get(i).openid) ? "" : "WX");
            bean.areaCode = groupBean.member.get(i).areaCode;

            contactBeans.add(bean);
        }
        return contactBeans;
    }
}
