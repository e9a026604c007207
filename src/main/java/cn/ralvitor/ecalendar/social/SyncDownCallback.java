/*
 * Turns a sync_down response into exactly one syncListener call on the ContactSyncManager.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RecentContactResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

final class SyncDownCallback extends StatusResultListener {
    final ContactSyncManager manager;

    SyncDownCallback(ContactSyncManager manager) {
        this.manager = manager;
    }


    @Override
    public final void onSuccess(RespStatusResultBean bean) {
    }

    @Override
    public final void handleStatus(RespStatusResultBean result) {
        // The cast holds because syncDown requests RecentContactResponseBean.class. Status 1000
        // with a non-empty synced list goes to onSuccess. Status 1000 with a null or empty list,
        // and status 1020, both go to onEmpty. Any other status, like a transport error, goes to
        // onFailure.
        RecentContactResponseBean bean = (RecentContactResponseBean) result;
        super.handleStatus(bean);
        if (bean.status == 1000) {
            if (bean.data != null && bean.data.sync != null && bean.data.sync.synced != null && bean.data.sync.synced.size() != 0) {
                manager.syncListener.onSuccess(bean);
            } else {
                manager.syncListener.onEmpty();
            }
        } else if (bean.status == 1020) {
            manager.syncListener.onEmpty();
        } else {
            manager.syncListener.onFailure();
        }
    }

    @Override
    public final void onError(LoadError error) {
        manager.syncListener.onFailure();
    }
}
