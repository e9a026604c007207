/*
 * Handles the server reply to a resent quit operation. Three outcomes delete the stored failed
 * record by row id: status 1000, status 1005 with the description "uniToken repeat", and status
 * 2001. Any other status, or a load error, keeps the record and sets the account's
 * cooperate-failed flag.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.InviteRespBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.eloader.LoadError;

final class QuitRetryCallback extends StatusResultListener {
    final FailedRecordRetryTask owner;
    final int recordRowId;

    QuitRetryCallback(FailedRecordRetryTask owner, int recordRowId) {
        this.owner = owner;
        this.recordRowId = recordRowId;
    }

    @Override
    public final void onSuccess(RespStatusResultBean result) {
        InviteRespBean inviteResult = (InviteRespBean) result;
        if (inviteResult.status == 1000) {
            CalendarDatabase.getInstance(owner.context);
            CalendarDatabase.deleteFailedOperation(recordRowId);
            MLog.e("retry quit suc");
        } else if (inviteResult.status == 1005 && "uniToken repeat".equals(inviteResult.desc)) {
            CalendarDatabase.getInstance(owner.context);
            CalendarDatabase.deleteFailedOperation(recordRowId);
            MLog.e("收到重复发送的返回码，retry quit suc");
        } else if (inviteResult.status == 2001) {
            CalendarDatabase.getInstance(owner.context);
            CalendarDatabase.deleteFailedOperation(recordRowId);
            MLog.e("retry quit  2001 equals suc");
        } else {
            AccountPrefs.getInstance(owner.context).setHaveCooperateFailed(true);
            MLog.e("retry quit fail=>" + inviteResult);
        }
    }

    @Override
    public final void handleStatus(RespStatusResultBean result) {
    }

    /**
     * A load error leaves the row in the database, so a later run of FailedRecordRetryTask tries
     * it again.
     */
    @Override
    public final void onError(LoadError error) {
        AccountPrefs.getInstance(owner.context).setHaveCooperateFailed(true);
        MLog.e(" retry quit fail");
    }
}
