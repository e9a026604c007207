/*
 * Handles the response to a request that removes members from a contact group. On status 1000,
 * onSuccess reloads the stored group by id, removes each sent member with removeMember and writes
 * the group back. handleStatus reports to the caller's ResultCallback with null: onSuccess on
 * status 1000 and onFailure otherwise. When the status is 1020, a group_been_deleted toast is
 * shown before onFailure. Network errors also give onFailure.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean.GroupMemberBean;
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

final class RemoveMembersCallback extends StatusResultListener {
    final ContactGroupManager owner;
    final ResultCallback callback;
    final Context context;
    final int groupId;
    /**
     * This is a raw list, and each element is cast to GroupMemberBean when it is removed, so it
     * must hold only GroupMemberBean instances.
     */
    final ArrayList members;

    RemoveMembersCallback(ContactGroupManager manager, ResultCallback callback, Context context, int groupId, ArrayList members) {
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
            // If no row matches, the removals run against a default-constructed bean, and that
            // bean is still written back.
            Cursor cursor = ContactGroupDao.queryGroupById(DatabaseHelper.getInstance(this.context).getDatabase(), this.groupId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ContactGroupUtil.loadGroupFromCursor(group, cursor, this.context);
                }
                cursor.close();
            }
            for (int i = 0; i < this.members.size(); i++) {
                group.removeMember((GroupMemberBean) this.members.get(i));
            }
            // The whole group bean, after the removals, is what gets stored.
            ContactGroupDao.updateGroup(DatabaseHelper.getInstance(this.context).getDatabase(), group);
        }
    }

    @Override
    public final void onError(LoadError loadError) {
        this.callback.onFailure(null);
    }

    @Override
    public final void handleStatus(RespStatusResultBean resultBean) {
        CreateGroupResponseBean result = (CreateGroupResponseBean) resultBean;
        // Unlike AddMembersCallback, this class does not call the base handleStatus before
        // checking the status.
        if (result.status == 1000) {
            this.callback.onSuccess(null);
            return;
        }
        if (result.status == 1020) {
            CalendarUtils.showToast(this.context, this.context.getString(R.string.group_been_deleted));
        }
        this.callback.onFailure(null);
    }
}
