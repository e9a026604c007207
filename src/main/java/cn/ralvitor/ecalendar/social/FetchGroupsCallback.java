/*
 * Handles the group-list response. On status 1000, onSuccess mirrors the server list into the
 * local table: it clears all stored groups and inserts each returned one, or only clears them when
 * the list is null or empty. handleStatus separately tells the ActionListener whether groups
 * arrived, none exist, or the call failed. Other statuses leave the local table untouched.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.manager.db.ContactGroupDao;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.eloader.LoadError;

import java.util.ArrayList;

final class FetchGroupsCallback extends StatusResultListener {
    final ContactGroupManager owner;
    final ActionListener callback;
    final Context context;

    FetchGroupsCallback(ContactGroupManager manager, ActionListener callback, Context context) {
        super();
        this.owner = manager;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onSuccess(RespStatusResultBean respStatusResultBean) {
        ContactGroupResponseBean result = (ContactGroupResponseBean) respStatusResultBean;
        if (result.status == 1000) {
            if (result.data.groups != null && result.data.groups.size() > 0) {
                DatabaseHelper db = DatabaseHelper.getInstance(context);
                // The table is cleared before inserting, so groups missing from the server list
                // disappear locally. For example, when 3 groups are returned, the table afterwards
                // holds those 3 rows.
                ContactGroupDao.deleteAllGroups(db.getDatabase());

                ArrayList<ContactGroupBean> groups = new ArrayList<>();
                groups.addAll(result.data.groups);
                for (int i = 0; i < groups.size(); i++) {
                    ContactGroupDao.insertGroup(db.getDatabase(), groups.get(i));
                }
            } else {
                // A 1000 response with no groups still empties the local table.
                ContactGroupDao.deleteAllGroups(DatabaseHelper.getInstance(this.context).getDatabase());
            }
        }
    }

    @Override
    public final void onError(LoadError error) {
        this.callback.onFailure();
    }

    @Override
    public final void handleStatus(RespStatusResultBean resultBean) {
        ContactGroupResponseBean result = (ContactGroupResponseBean) resultBean;
        if (result.status == 1000) {
            // A 1000 response with an empty or null group list reports onEmpty.
            if (result.data.groups != null && result.data.groups.size() > 0) {
                this.callback.onSuccess(result);
            } else {
                this.callback.onEmpty();
            }
        } else if (result.status == 1020) {
            this.callback.onEmpty();
        } else {
            this.callback.onFailure();
        }
    }
}
