/*
 * Sends invite, quit and self-quit requests for shared content, batch updates of per-content
 * extend fields, and invite-link lookups. Each request is a form sent to one of two hosts chosen
 * by ApplicationManager.internationalService. Replies go to small callback classes that keep a
 * reference to this object and read its listener fields when the reply arrives: InviteCallback
 * reports to quitListener, QuitCallback to inviteListener and ExtendUpdateCallback to
 * extendListener. InviteLinkCallback receives this object. quitSelf instead takes its callback as
 * an argument.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.ExtendUpdateBatch;
import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ExtendUpdateResultBean;
import cn.ralvitor.ecalendar.bean.gson.GetInviteLinkRespBean;
import cn.ralvitor.ecalendar.bean.gson.InviteRespBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.common.pinyin.PinyinUtil;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.RequestBuilder;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InviteManager extends BaseApi {

    /**
     * QuitCallback reports here: onContacts with the quit list on success, or onCount with a
     * status, or -1, on failure.
     */
    ContactListCallback inviteListener;
    /**
     * InviteCallback reports here in the same way, using the list of invited contacts.
     */
    ContactListCallback quitListener;
    private Context context;

    public InviteManager(Context context) {
        this.context = context;
    }

    public void setInviteListener(ContactListCallback inviteListener) {
        this.inviteListener = inviteListener;
    }

    public void setQuitListener(ContactListCallback quitListener) {
        this.quitListener = quitListener;
    }

    /**
     * @param createUid          创建者id
     * @param contentId          内容id
     * @param attendeesToInvite  想要邀请的人姓名电话列表
     * @param inviteUniqueId uniToken 判断是否请求重复
     */
    public void invite(String createUid, String contentId, ArrayList<ContactBean>
            attendeesToInvite, String inviteUniqueId) {
        // The attendee list is serialised once with area codes and used both as the request field
        // and in InviteCallback's log lines.
        final String attendes = ContactUtils.toJsonWithAreaCode(context, attendeesToInvite);
        Hashtable<String, String> hm = new Hashtable<String, String>();
        hm.put("createUid", createUid);
        hm.put("contentId", contentId);
        hm.put("attendees", attendes);
        // uniToken lets a repeated send be recognised; InviteCallback treats a 1005 "uniToken
        // repeat" reply as a success.
        hm.put("uniToken", inviteUniqueId);
        // versionCode is sent as a decimal string with every request built in this class.
        hm.put("versionCode",CalendarUtils.getVersionCode(context)+"");
        RequestBuilder.postRequest(context,
                ApplicationManager.internationalService ?
                        "https://intl-api.example/api/v3/auth/invite?":
                        "https://api.example/api/v3/auth/invite?", hm,
                InviteRespBean.class, new InviteCallback(this, attendes, attendeesToInvite), true);
    }


    /**
     * @param createUid          创建者id
     * @param contentId          内容id
     * @param attendeesToQuit    想要退出的人姓名电话列表
     * @param quitUniqueId uniToken 判断是否请求重复
     */
    public void quit(String createUid, String contentId, ArrayList<ContactBean>
            attendeesToQuit, String quitUniqueId) {
        final String quitAttendes = ContactUtils.toJsonWithAreaCode(context, attendeesToQuit);
        Hashtable<String, String> hm = new Hashtable<String, String>();
        hm.put("attendees", quitAttendes);
        hm.put("uniToken", quitUniqueId);
        hm.put("createUid", createUid);
        hm.put("contentId", contentId);
        hm.put("versionCode",CalendarUtils.getVersionCode(context)+"");
        RequestBuilder.postRequest(context,
                ApplicationManager.internationalService ?
                        "https://intl-api.example/api/v3/auth/quit?":
                        "https://api.example/api/v3/auth/quit?", hm,
                InviteRespBean.class, new QuitCallback(this, quitAttendes, attendeesToQuit), true);
    }

    /**
     * 用户本人退出
     */
    public void quitSelf(String createUid, String contentId, final ResultCallback callback) {
        // callback may be null. onStart runs before the request is built, and QuitResultCallback
        // also skips a null callback.
        if (callback != null) {
            callback.onStart();
        }
        ArrayList<ContactBean> quitAttendees = new ArrayList<ContactBean>();
        ContactBean selfContact = new ContactBean();
        // The only attendee is the current user, built from the phone and nick stored in
        // AccountPrefs. The full spelling and the initials come from the first two elements
        // returned by PinyinUtil.toPinyinParts.
        selfContact.phone = AccountPrefs.getInstance(context).getUserPhone();
        selfContact.name = AccountPrefs.getInstance(context).getUserNick();
        String[] spells = PinyinUtil.toPinyinParts(selfContact.getDisplayName());
        selfContact.fullSpell = spells[0];
        selfContact.firstLettersSpell = spells[1];
        quitAttendees.add(selfContact);

        String attendeesJson = ContactUtils.toJsonWithAreaCode(context, quitAttendees);
        // Unlike quit, no uniToken is sent here.
        Hashtable<String, String> hm = new Hashtable<String, String>();
        hm.put("attendees", attendeesJson);
        hm.put("createUid", createUid);
        hm.put("contentId", contentId);
        hm.put("versionCode",CalendarUtils.getVersionCode(context)+"");

        RequestBuilder.postRequest(context,
                ApplicationManager.internationalService ?
                        "https://intl-api.example/api/v3/auth/quit?":
                        "https://api.example/api/v3/auth/quit?", hm,
                InviteRespBean.class, new QuitResultCallback(this, callback), true);
    }

    BooleanCallback extendListener;//扩展字段更新监听器

    public void setExtendListener(BooleanCallback extendListener) {
        this.extendListener = extendListener;
    }

    /**
     * 同步更新扩展字段
     */
    public void extendUpdate(Context contex, ExtendUpdateBatch extendUpdateBatch) {
        // Uses the contex argument rather than the stored context for the user id, the version
        // code, the request and the callback.
        Hashtable<String, String> hm = new Hashtable<String, String>();
        hm.put("uid", SyncPreferences.getInstance(contex).getUserId());
        JSONArray data = new JSONArray();
        // Each pair becomes {contentId: pair[0], content: parsed pair[1]}, so pair[1] must be a
        // JSON object string. A pair that fails to parse is left out of data but stays in the
        // batch, and ExtendUpdateCallback saves the whole batch on failure.
        for (int i = 0; i < extendUpdateBatch.size(); i++) {
            String[] pair = extendUpdateBatch.getItem(i);
            JSONObject obj = new JSONObject();
            try {
                obj.put("contentId", pair[0]);
                obj.put("content",new JSONObject(pair[1]));
                data.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MLog.d("BatchExtendUpdateBean" + data.toString());
        hm.put("data", data.toString());
        hm.put("versionCode",CalendarUtils.getVersionCode(contex)+"");
        RequestBuilder.postRequest(contex,
                ApplicationManager.internationalService ?
                        "https://intl-api.example/api/v3/auth/extend_update?":
                        "https://api.example/api/v3/auth/extend_update?", hm,
                ExtendUpdateResultBean.class, new ExtendUpdateCallback(this, extendUpdateBatch,
                        contex), true);
    }

    StringCallback inviteLinkListener;//分享邀请链接的监听器

    /**
     * 设置分享邀请链接的监听器
     */
    public void setInviteLinkListener(StringCallback inviteLinkListener) {
        this.inviteLinkListener = inviteLinkListener;
    }

    /**
     * 获取邀请链接
     * @param contentId 内容id，为空时传"0"
     * @param createUid 创建者id，为空时传"0"
     */
    public void fetchInviteLink(String contentId, String createUid) {
        Hashtable<String, String> hm = new Hashtable<String, String>();
        hm.put("uid", SyncPreferences.getInstance(context).getUserId());
        // Empty or null ids are replaced by "0", so a null contentId sends contentId=0.
        hm.put("createUid", TextUtils.isEmpty(createUid) ? "0" : createUid);
        hm.put("contentId", TextUtils.isEmpty(contentId) ? "0" : contentId);
        hm.put("versionCode",CalendarUtils.getVersionCode(context)+"");
        // Unlike the other requests in this class, this one is a GET.
        RequestBuilder.getRequest(context,
                ApplicationManager.internationalService ?
                        "https://intl-api.example/api/v3/auth/link?":
                        "https://api.example/api/v3/auth/link?", hm, GetInviteLinkRespBean.class,
                new InviteLinkCallback(this));
    }
}
