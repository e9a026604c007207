/*
 * Handles the create-group response, with all the work in handleStatus. On status 1000 it copies
 * the server's create time and group id into the bean that was sent and inserts that bean into the
 * local group table. It then tells the caller and posts an IndexCount for the new id on the
 * default EventBus. Any other status, or a network error, reaches the caller as onFailure(null);
 * onSuccess does nothing.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.bean.gson.CreateGroupResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.holder.IndexCount;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.eloader.LoadError;

import de.greenrobot.event.EventBus;

final class CreateGroupCallback extends StatusResultListener {
    final ContactGroupManager owner;
    /**
     * This is the bean passed to createGroup and it is changed here, so the caller's own object
     * gains the new groupId and createTime.
     */
    final ContactGroupBean group;
    final Context context;
    final ResultCallback callback;

    CreateGroupCallback(ContactGroupManager manager, ContactGroupBean group, Context context, ResultCallback callback) {
        super();
        this.owner = manager;
        this.group = group;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(RespStatusResultBean respStatusResultBean) {
    }

    @Override
    public final void onError(LoadError error) {
        this.callback.onFailure(null);
    }

    @Override
    public final void handleStatus(RespStatusResultBean resultBean) {
        CreateGroupResponseBean result = (CreateGroupResponseBean) resultBean;
        if (result.status == 1000) {
            group.createTime = result.data.create_time;
            group.groupId = result.data.group_id;
            // Inserting only after groupId is set means the local row carries the id assigned by
            // the server.
            ContactGroupDao.insertGroup(DatabaseHelper.getInstance(context).getDatabase(), group);
            // The caller is notified before the IndexCount for the new group id is passed to
            // EventBus.getDefault().post().
            callback.onSuccess(result);

            IndexCount count = new IndexCount(result.data.group_id);
            EventBus.getDefault().post(count);
        } else {
            callback.onFailure(null);
        }
    }
}
