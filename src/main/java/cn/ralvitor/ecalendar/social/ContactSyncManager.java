/*
 * Sends contact requests for the current user: a first upload of the address book, two downloads
 * of the synced list, and single-contact add, rename, delete and phone edits. Each method fills a
 * Hashtable of parameters, picks one of two hosts by ApplicationManager.internationalService and
 * hands a callback to RequestBuilder. syncDown reports to syncListener, which must be set before
 * its response arrives. The edit methods report to the ContactOperationListener they are given,
 * and syncDownToDb writes straight into the contact table.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.RecentContactResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.RequestBuilder;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContactSyncManager extends BaseApi{
    /**
     * Only SyncDownCallback reads this, at response time.
     */
    public ActionListener syncListener;

    public final void syncUp(Context context, String contactContent) {
        // Uploads only when logged in and getSyncContact() returns 0. SyncUpCallback calls
        // setSyncContact after status 1000; on any other outcome AccountPrefs is left as it was.
        if (LoginManager.isLoggedIn(context) && AccountPrefs.getInstance(context).getSyncContact() == 0) {
            Hashtable<String, String> params = new Hashtable<>();
            params.put("uid", SyncPreferences.getInstance(context).getUserId());
            params.put("content", contactContent);
            params.put("versionCode", CalendarUtils.getVersionCode(context) + "");

            String url = ApplicationManager.internationalService ? "https://staging.example/api/auth/contact/sync_up_first?"
                    : "https://api.example/api/auth/contact/sync_up_first?";
            RequestBuilder.postRequest(context, url, params, RespStatusResultBean.class, new SyncUpCallback(this, context), true);
        }
    }


    /**
     * Fetches the synced list and reports it to syncListener as success, empty or failure.
     */
    public final void syncDown(Context context) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", SyncPreferences.getInstance(context).getUserId());
        params.put("versionCode", CalendarUtils.getVersionCode(context) + "");

        String url = ApplicationManager.internationalService ? "https://staging.example/api/auth/contact/sync_down?"
                : "https://api.example/api/auth/contact/sync_down?";
        RequestBuilder.getRequest(context, url, params, RecentContactResponseBean.class, new SyncDownCallback(this));
    }

    public final void renameContact(Context context, ContactBean oldBean, ContactBean newBean, final ContactOperationListener listener) {
        String url = ApplicationManager.internationalService ? "https://staging.example/api/auth/contact/edit?"
                : "https://api.example/api/auth/contact/edit?";
        Hashtable<String, String> params = new Hashtable<>();
        // A contact without a phone is identified by its openId, which is still sent under the
        // old_phone key.
        String oldId = TextUtils.isEmpty(oldBean.phone) ? oldBean.openId : oldBean.phone;
        params.put("old_phone", oldId);
        // For phone contacts, only fields that differ from oldBean are sent. Changing just the
        // display name, for example, posts old_phone and remark_name alone. Contacts without a
        // phone always send remark_name.
        if (!TextUtils.isEmpty(oldBean.phone)) {
            if (!newBean.phone.equals(oldBean.phone)) {
                params.put("phone", newBean.phone);
            }
            if (!newBean.areaCode.equals(oldBean.areaCode)) {
                params.put("area_code", newBean.areaCode);
            }
            if (!newBean.getDisplayName().equals(oldBean.getDisplayName())) {
                params.put("remark_name", newBean.getDisplayName());
            }
        } else {
            params.put("remark_name", newBean.getDisplayName());
        }

        // A string tag is passed ahead of the context here. The callback keeps both beans so it
        // can publish the change on success.
        RequestBuilder.postRequest("RenameNetUnitRequestTag", context, url, params, RespStatusResultBean.class, new RenameContactCallback(this, listener, oldBean, newBean), true);
    }

    public final void deleteContact(Context context, ContactBean contactBean, final ContactOperationListener listener) {
        Hashtable<String, String> params = new Hashtable<>();
        // The name parameter carries the phone, or the openId for contacts without one. area_code
        // is added only for phone contacts, falling back to ContactUtils.getAreaCode when the bean
        // has none.
        String id = TextUtils.isEmpty(contactBean.phone) ? contactBean.openId : contactBean.phone;
        params.put("name", id);
        if (!TextUtils.isEmpty(contactBean.phone)) {
            String areaCode = TextUtils.isEmpty(contactBean.areaCode) ? ContactUtils.getAreaCode(context) : contactBean.areaCode;
            params.put("area_code", areaCode);
        }

        String url = ApplicationManager.internationalService ? "https://staging.example/api/auth/contact/delete?"
                : "https://api.example/api/auth/contact/delete?";
        RequestBuilder.getRequest(context, url, params, RespStatusResultBean.class, new DeleteContactCallback(this, listener));
    }

    public final void addContact(Context context, ContactBean contactBean, final ContactOperationListener listener) {
        Hashtable<String, String> params = new Hashtable<>();
        JSONObject contactContent = new JSONObject();
        try {
            // Missing fields are sent as empty strings, so every key is present in content.
            String areaCode = TextUtils.isEmpty(contactBean.areaCode) ? ContactUtils.getAreaCode(context) : contactBean.areaCode;
            contactContent.put("area_code", areaCode);
            contactContent.put("tel", TextUtils.isEmpty(contactBean.phone) ? "" : contactBean.phone);
            contactContent.put("name", TextUtils.isEmpty(contactBean.name) ? "" : contactBean.name);
            contactContent.put("open_id", TextUtils.isEmpty(contactBean.openId) ? "" : contactBean.openId);
            // This overwrites the area_code put above. It keeps the resolved code only when a
            // phone is present and becomes "" otherwise, so an openId-only contact posts an empty
            // area_code.
            if (!TextUtils.isEmpty(contactBean.phone)) {
                areaCode = TextUtils.isEmpty(contactBean.areaCode) ? ContactUtils.getAreaCode(context) : contactBean.areaCode;
                contactContent.put("area_code", areaCode);
            } else {
                contactContent.put("area_code", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The contact goes out as one JSON string under content, together with the user id.
        params.put("content", contactContent.toString());
        params.put("uid", SyncPreferences.getInstance(context).getUserId());

        String url = ApplicationManager.internationalService ? "https://staging.example/api/auth/contact/addContact?"
                : "https://api.example/api/auth/contact/addContact?";
        RequestBuilder.postRequest(context, url, params, RespStatusResultBean.class, new AddContactCallback(this, listener), true);
    }


    //TODO 没有处理错误情况
    public final void syncDownToDb(Context context) {
        // Same request as syncDown, but SyncDownToDbCallback replaces the local contact table
        // instead of calling syncListener.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", SyncPreferences.getInstance(context).getUserId());
        params.put("versionCode", CalendarUtils.getVersionCode(context) + "");

        String url = ApplicationManager.internationalService ? "https://staging.example/api/auth/contact/sync_down?"
                : "https://api.example/api/auth/contact/sync_down?";
        RequestBuilder.getRequest(context, url, params, RecentContactResponseBean.class, new SyncDownToDbCallback(this, context));
    }

    /**
     * old_phone is taken from oldBean.phone only, with no openId fallback as in renameContact and
     * deleteContact.
     */
    public final void modifyPhone(Context context, ContactBean oldBean, String newPhone, String areaCode, final ContactOperationListener listener) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("area_code", areaCode);
        params.put("phone", newPhone);
        params.put("old_phone", oldBean.phone);
        String url = ApplicationManager.internationalService ? "https://staging.example/api/auth/contact/update/areaCode?"
                : "https://api.example/api/auth/contact/update/areaCode?";
        RequestBuilder.postRequest("ModifyPhoneNetUnitRequestTag", context, url, params, RespStatusResultBean.class, new ModifyPhoneCallback(this, listener), true);
    }

}
