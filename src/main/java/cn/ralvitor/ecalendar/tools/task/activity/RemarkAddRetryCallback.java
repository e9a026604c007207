/*
 * Handles the server reply to a resent add_remark operation. Status 1000 or 2001 deletes the
 * stored failed record by its row id. Any other status, or a load error, leaves the record for
 * another retry and sets the account's cooperate-failed flag.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.bean.gson.SendRemarkRespBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.eloader.LoadError;

final class RemarkAddRetryCallback extends StatusResultListener {
    final FailedRecordRetryTask owner;
    /**
     * Row id of the stored failed operation. Only this row is deleted.
     */
    final int recordRowId;

    RemarkAddRetryCallback(FailedRecordRetryTask owner, int recordRowId) {
        this.owner = owner;
        this.recordRowId = recordRowId;
    }

    @Override
    public final void onSuccess(RespStatusResultBean result) {
        SendRemarkRespBean bean = (SendRemarkRespBean) result;
        if (bean.status == 1000) {
            CalendarDatabase.getInstance(owner.context);
            CalendarDatabase.deleteFailedOperation(recordRowId);
            MLog.d("retry REMARK_ADD suc");
        } else if (bean.status == 2001) {
            CalendarDatabase.getInstance(owner.context);
            CalendarDatabase.deleteFailedOperation(recordRowId);
            MLog.d("retry REMARK_ADD 2001 equal suc");
        } else {
            MLog.d("retry REMARK_ADD fail");
            AccountPrefs.getInstance(owner.context).setHaveCooperateFailed(true);
        }
    }

    @Override
    public final void handleStatus(RespStatusResultBean result) {
    }

    /**
     * After an error the row stays in the database, so the next run of the retry task sends it
     * again.
     */
    @Override
    public final void onError(LoadError error) {
        MLog.d("retry REMARK_ADD fail");
        AccountPrefs.getInstance(owner.context).setHaveCooperateFailed(true);
    }
}
