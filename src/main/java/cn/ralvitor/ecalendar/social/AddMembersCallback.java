/*
 * Handles the response to a request that adds members to a contact group. On status 1000,
 * onSuccess reloads the stored group by id, appends the sent members and writes the group back.
 * handleStatus tells the caller's ResultCallback the outcome, passing null in every case. Network
 * errors also end in onFailure.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.bean.gson.CreateGroupResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.contact.ContactGroupUtil;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.eloader.LoadError;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class AddMembersCallback extends StatusResultListener {
    final ContactGroupManager owner;
    final ResultCallback callback;
    final Context context;
    final int groupId;
    /**
     * This is the same list that ContactGroupManager.addMembers serialized into the request, so
     * the local copy receives the very members that were sent. They are appended with addAll, with
     * no filtering in this class.
     */
    final ArrayList members;

    AddMembersCallback(ContactGroupManager manager, ResultCallback callback, Context context, int groupId, ArrayList members) {
        super();
        this.owner = manager;
        this.callback = callback;
        this.context = context;
        this.groupId = groupId;
        this.members = members;
    }

    @Override
    public final void onSuccess(RespStatusResultBean respStatusResultBean) {
        CreateGroupResponseBean resp = (CreateGroupResponseBean) respStatusResultBean;
        if (resp.status == 1000) {
            ContactGroupBean group = new ContactGroupBean();
            // If no row matches groupId, the bean stays default-constructed, and the update below
            // still runs with it.
            Cursor cursor = ContactGroupDao.queryGroupById(DatabaseHelper.getInstance(this.context).getDatabase(), this.groupId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ContactGroupUtil.loadGroupFromCursor(group, cursor, this.context);
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
            group.member.addAll(this.members);
            ContactGroupDao.updateGroup(DatabaseHelper.getInstance(this.context).getDatabase(), group);
        }
    }

    @Override
    public final void onError(LoadError error) {
        this.callback.onFailure(null);
    }

    @Override
    public final void handleStatus(RespStatusResultBean resultBean) {
        CreateGroupResponseBean result = (CreateGroupResponseBean) resultBean;
        // The base class handling runs before the status is examined here.
        super.handleStatus(result);
        if (result.status == 1000) {
            this.callback.onSuccess(null);
            return;
        }
        // Any status other than 1000 ends in onFailure. Status 1020 first shows the
        // group_been_deleted toast.
        if (result.status == 1020) {
            CalendarUtils.showToast(this.context, this.context.getString(R.string.group_been_deleted));
        }
        this.callback.onFailure(null);
    }
}
