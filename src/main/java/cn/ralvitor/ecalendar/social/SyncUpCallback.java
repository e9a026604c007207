/*
 * Records the result of the first contact upload. Status 1000 logs and calls
 * AccountPrefs.setSyncContact, while other statuses and transport errors only log, leaving
 * AccountPrefs as it was.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.eloader.LoadError;

final class SyncUpCallback extends StatusResultListener<RespStatusResultBean> {
    final ContactSyncManager manager;
    final Context context;

    SyncUpCallback(ContactSyncManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void onSuccess(RespStatusResultBean bean) {
    }

    @Override
    public final void handleStatus(RespStatusResultBean result) {
        if (result.status == 1000) {
            MLog.e("同步通讯录成功");
            AccountPrefs.getInstance(context).setSyncContact();
        } else {
            MLog.e("同步通讯录失败  下次进来继续同步");
        }
    }

    @Override
    public final void onError(LoadError error) {
        MLog.e("同步通讯录失败  下次进来继续同步");
    }
}
