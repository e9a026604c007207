/*
 * Handles the reply to InviteManager.extendUpdate. Items that the server does not confirm are
 * stored in CalendarDatabase for the current user, and the cooperate-failed flag is set in
 * AccountPrefs. On status 1000 or 2001 the owner's extendListener gets true, and only data entries
 * whose code is not 1000 are saved, using the batch's value for that contentId. On any other
 * status or a transport error, every pair in the batch is saved and the listener gets the result
 * field.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.ExtendUpdateBatch;
import cn.ralvitor.ecalendar.bean.gson.ExtendUpdateResultBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.eloader.LoadError;

final class ExtendUpdateCallback extends StatusResultListener {
    final InviteManager owner;
    /**
     * Always false, set in the constructor; it is the value passed to extendListener on the
     * failure paths.
     */
    final boolean result;
    final ExtendUpdateBatch extendUpdateBatch;
    final Context context;

    /**
     * The batch is kept so that failed items can be saved with their original content, keyed by
     * contentId.
     */
    ExtendUpdateCallback(InviteManager owner, ExtendUpdateBatch extendUpdateBatch, Context context) {
        this.owner = owner;
        this.result = false;
        this.extendUpdateBatch = extendUpdateBatch;
        this.context = context;
    }

    @Override
    public void onSuccess(RespStatusResultBean result) {

    }

    @Override
    public void handleStatus(RespStatusResultBean extendUpdateResult) {
        ExtendUpdateResultBean updateResult = (ExtendUpdateResultBean) extendUpdateResult;
        super.handleStatus(updateResult);
        if (updateResult.status == 1000 || updateResult.status == 2001) {
            // extendListener is optional; a null listener is skipped, but failed items are still
            // saved.
            if (owner.extendListener != null) {
                owner.extendListener.onResult(true);
            }
            MLog.d("extend_update suc");
            if (updateResult.data != null) {
                for (int i = 0; i < updateResult.data.size(); i++) {
                    ExtendUpdateResultBean.ExtendUpdateItem individual = updateResult.data.get(i);
                    if (individual.code != 1000) {
                        // contentId is turned into a string to look up the content that was sent
                        // for it, so contentId 42 looks up key "42".
                        String content = extendUpdateBatch.getValue("" + individual.contentId);
                        CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(context);
                        calendarDatabase.saveExtendUpdateOperation(SyncPreferences.getInstance(context).getUserId(),
                                individual.contentId + "", content);
                        AccountPrefs.getInstance(context).setHaveCooperateFailed(true);
                    }
                }
            }
        } else {
            // The whole batch is treated as unsent: each pair is stored with contentId from
            // pair[0] and content from pair[1].
            for (int i = 0; i < extendUpdateBatch.size(); i++) {
                String[] pair = extendUpdateBatch.getItem(i);
                CalendarDatabase.getInstance(context).saveExtendUpdateOperation(
                        SyncPreferences.getInstance(context).getUserId(),
                        pair[0], pair[1]);
            }
            AccountPrefs.getInstance(context).setHaveCooperateFailed(true);
            MLog.e("extend_update fail");
            if (owner.extendListener != null) {
                owner.extendListener.onResult(result);
            }
        }
    }

    @Override
    public void onError(LoadError loadError) {
        // A transport error is handled like an error status: all pairs are stored and the listener
        // gets false.
        for (int i = 0; i < extendUpdateBatch.size(); i++) {
            String[] pair = extendUpdateBatch.getItem(i);
            CalendarDatabase.getInstance(context).saveExtendUpdateOperation(
                    SyncPreferences.getInstance(context).getUserId(),
                    pair[0], pair[1]);
        }
        AccountPrefs.getInstance(context).setHaveCooperateFailed(true);
        MLog.e("extend_update fail");
        if (owner.extendListener != null) {
            owner.extendListener.onResult(result);
        }
    }
}
