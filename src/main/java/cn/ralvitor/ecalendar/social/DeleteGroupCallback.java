/*
 * Handles the delete-group response. On status 1000, onSuccess loads the stored group with the
 * saved id and passes that bean to ContactGroupDao.deleteGroup. handleStatus reports success or
 * failure to the caller, and the caller always receives a null argument. Network errors map to
 * onFailure(null).
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.contact.ContactGroupUtil;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.eloader.LoadError;

final class DeleteGroupCallback extends StatusResultListener<RespStatusResultBean> {
    final ContactGroupManager owner;
    final Context context;
    final int groupId;
    final ResultCallback callback;

    DeleteGroupCallback(ContactGroupManager manager, Context context, int groupId, ResultCallback callback) {
        super();
        this.owner = manager;
        this.context = context;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(RespStatusResultBean data) {
        if (data.status == 1000) {
            // deleteGroup takes a bean rather than an id, so the row is read back first. If
            // nothing matches, the default-constructed bean is passed instead.
            ContactGroupBean group = new ContactGroupBean();
            Cursor cursor = ContactGroupDao.queryGroupById(DatabaseHelper.getInstance(this.context).getDatabase(), this.groupId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ContactGroupUtil.loadGroupFromCursor(group, cursor, this.context);
                }
                cursor.close();
            }
            ContactGroupDao.deleteGroup(DatabaseHelper.getInstance(this.context).getDatabase(), group);
        }
    }

    @Override
    public final void onError(LoadError error) {
        this.callback.onFailure(null);
    }

    @Override
    public final void handleStatus(RespStatusResultBean resultBean) {
        // Only status 1000 counts as success; every other status goes to onFailure.
        if (resultBean.status == 1000) {
            this.callback.onSuccess(null);
        } else {
            this.callback.onFailure(null);
        }
    }
}
