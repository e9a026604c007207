/*
 * Handles the server reply to a resent extend_update operation from FailedRecordRetryTask. A
 * status of 1000 deletes the stored failed record by its row id. Any other status, or a load
 * error, keeps the record and sets the account's cooperate-failed flag.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ExtendUpdateResultBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.eloader.LoadError;

final class ExtendUpdateRetryCallback extends StatusResultListener {
    final FailedRecordRetryTask owner;
    /**
     * Row id of the failed-operation record this retry was made for, so a success deletes exactly
     * that row.
     */
    final int recordRowId;

    ExtendUpdateRetryCallback(FailedRecordRetryTask owner, int recordRowId) {
        this.owner = owner;
        this.recordRowId = recordRowId;
    }

    @Override
    public final void onSuccess(RespStatusResultBean result) {
        ExtendUpdateResultBean bean = (ExtendUpdateResultBean) result;
        if (bean.status == 1000) {
            CalendarDatabase.getInstance(owner.context);
            CalendarDatabase.deleteFailedOperation(recordRowId);
            MLog.d("retry extend_update suc");
        } else {
            AccountPrefs.getInstance(owner.context).setHaveCooperateFailed(true);
            MLog.e("retry extend_update fail=>" + bean);
        }
    }

    /**
     * Intentionally empty, because every status is handled in onSuccess.
     */
    @Override
    public final void handleStatus(RespStatusResultBean result) {
    }

    /**
     * A load error leaves the row in the database, so a later run of FailedRecordRetryTask sends
     * it again.
     */
    @Override
    public final void onError(LoadError error) {
        AccountPrefs.getInstance(owner.context).setHaveCooperateFailed(true);
        MLog.e("retry extend_update fail");
    }
}
