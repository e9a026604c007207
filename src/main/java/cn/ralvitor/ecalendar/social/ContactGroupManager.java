/*
 * Sends contact-group requests to the server and hands each response to its own callback class,
 * which keeps the local group table and the caller in step. Every request carries the user id from
 * SyncPreferences as uid. Each request picks between two endpoint hosts by reading
 * ApplicationManager.internationalService at call time. Creation, member changes and updates are
 * POST requests, while deletion and listing are GET requests. One shared instance is reached
 * through getInstance, and queryLocalGroup reads a single group row from the local database.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean.GroupMemberBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupResponseBean;
import cn.ralvitor.ecalendar.bean.gson.CreateGroupResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.contact.ContactGroupUtil;
import cn.ralvitor.ecalendar.manager.RequestBuilder;
import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.eloader.Request;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

public final class ContactGroupManager extends BaseApi {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    public static ContactGroupManager instance;
    /**
     * Holds only the most recent fetchGroups request; the other methods do not keep theirs.
     */
    private Request<ContactGroupResponseBean> request;

    // Reads the locally stored group with the given id; the bean stays empty if none is found.
    static ContactGroupBean queryLocalGroup(Context context, int groupId) {
        ContactGroupBean group = new ContactGroupBean();
        Cursor cursor = ContactGroupDao.queryGroupById(DatabaseHelper.getInstance(context).getDatabase(), groupId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ContactGroupUtil.loadGroupFromCursor(group, cursor, context);
            }
            // The cursor is closed both when a row was found and when none was.
            cursor.close();
        }
        return group;
    }

    public static ContactGroupManager getInstance() {
        if (instance == null) {
            instance = new ContactGroupManager();
        }
        return instance;
    }

    /**
     * Sends the name, the icon and the members as the JSON array built by
     * contactGroup.toJsonArray(). The same bean goes to CreateGroupCallback, which fills in
     * createTime and groupId from the response before storing it locally.
     */
    public final void createGroup(Context context, ContactGroupBean contactGroup, ResultCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        param.put("uid", SyncPreferences.getInstance(context).getUserId());
        param.put("icon", contactGroup.icon);
        param.put("name", contactGroup.name);
        param.put("members", contactGroup.toJsonArray().toString());
        // The international flag is read on each call, so changing it affects the next request
        // without a new manager.
        RequestBuilder.postRequest(context, ApplicationManager.internationalService ? "https://api-intl.example/api/auth/contact/group/create?" : "https://api-v2.example/api/auth/contact/group/create?", param, CreateGroupResponseBean.class, new CreateGroupCallback(this, contactGroup, context, callback), true);
    }

    /**
     * Nothing is removed locally here; DeleteGroupCallback removes the stored row once the
     * response has status 1000.
     */
    public final void deleteGroup(Context context, int groupId, ResultCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        param.put("group_id", String.valueOf(groupId));
        param.put("uid", SyncPreferences.getInstance(context).getUserId());
        RequestBuilder.getRequest(context, ApplicationManager.internationalService ? "https://api-intl.example/api/auth/contact/group/delete?" : "https://api-v2.example/api/auth/contact/group/delete?", param, RespStatusResultBean.class, new DeleteGroupCallback(this, context, groupId, callback));
    }

    /**
     * Requests the full group list with group_id fixed to "0"; FetchGroupsCallback then rebuilds
     * the local group table from the answer.
     */
    public final void fetchGroups(Context context, ActionListener listener) {
        Hashtable<String, String> param = new Hashtable<>();
        param.put("group_id", "0");
        param.put("uid", SyncPreferences.getInstance(context).getUserId());
        // Each call overwrites the stored request with the newest one.
        this.request = RequestBuilder.getRequest(context, ApplicationManager.internationalService ? "https://api-intl.example/api/auth/contact/group/getGroups?" : "https://api-v2.example/api/auth/contact/group/getGroups?", param, ContactGroupResponseBean.class, new FetchGroupsCallback(this, listener, context));
    }

    /**
     * The members list is serialized with Gson, and the same list object is handed to
     * AddMembersCallback. Changing the list before the response arrives therefore changes what is
     * added to the local copy.
     */
    public final void addMembers(Context context, int groupId, ArrayList<GroupMemberBean> members, ResultCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        param.put("group_id", String.valueOf(groupId));
        param.put("uid", SyncPreferences.getInstance(context).getUserId());
        param.put("members", new Gson().toJson(members));
        RequestBuilder.postRequest(context, ApplicationManager.internationalService ? "https://api-intl.example/api/auth/contact/group/member/add?" : "https://api-v2.example/api/auth/contact/group/member/add?", param, CreateGroupResponseBean.class, new AddMembersCallback(this, callback, context, groupId, members), true);
    }

    /**
     * Works like addMembers against the member-delete endpoint; on status 1000,
     * RemoveMembersCallback removes each listed member from the local copy.
     */
    public final void removeMembers(Context context, int groupId, ArrayList<GroupMemberBean> members, ResultCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        param.put("group_id", String.valueOf(groupId));
        param.put("uid", SyncPreferences.getInstance(context).getUserId());
        param.put("members", new Gson().toJson(members));
        RequestBuilder.postRequest(context, ApplicationManager.internationalService ? "https://api-intl.example/api/auth/contact/group/member/delete?" : "https://api-v2.example/api/auth/contact/group/member/delete?", param, CreateGroupResponseBean.class, new RemoveMembersCallback(this, callback, context, groupId, members), true);
    }

    /**
     * Sends only the id, name and icon, not the members. The response is parsed as
     * ContactGroupResponseBean and handled by ContactGroupCallback together with the edited bean.
     */
    public final void updateGroup(Context context, ContactGroupBean contactGroup, ActionListener listener) {
        Hashtable<String, String> param = new Hashtable<>();
        param.put("group_id", String.valueOf(contactGroup.groupId));
        param.put("uid", SyncPreferences.getInstance(context).getUserId());
        param.put("icon", contactGroup.icon);
        param.put("name", contactGroup.name);
        RequestBuilder.postRequest(context, ApplicationManager.internationalService ? "https://api-intl.example/api/auth/contact/group/update?" : "https://api-v2.example/api/auth/contact/group/update?", param, ContactGroupResponseBean.class, new ContactGroupCallback(this, listener, context, contactGroup), true);
    }
}
