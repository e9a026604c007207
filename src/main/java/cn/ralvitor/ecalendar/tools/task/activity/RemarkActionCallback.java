/*
 * Reacts to remark list events on the task detail screen. Choosing a remark starts a reply that
 * mentions its author. A list change refreshes the adapter and lowers atPos by one.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ActionUser;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

import com.google.gson.Gson;

final class RemarkActionCallback implements RemarkCallback {
    final TaskDetailNewVisionActivity activity;

    RemarkActionCallback(TaskDetailNewVisionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRemarkSelected(RemarkFullBean remark) {
        MLog.e(new Gson().toJson(remark));
        // Remarks with id -101 and the user's own remarks are only logged, and no reply is
        // started.
        if (remark.remarkId == -101L) {
            MLog.e("这是一条离线备注的评论");
        } else if (SyncPreferences.getInstance(activity.mContext).getUserId().equals(String.valueOf(remark.uid))) {
            MLog.e("不能回复自己");
        } else {
            // The input is replaced by "@nick " and the author is added to mAtUserList.
            // RemarkInputWatcher uses that list to drop the mention if its text is broken. The
            // cursor is then moved to the end.
            activity.mContentEt.setText("@" + remark.nick + " ");
            ActionUser au = new ActionUser(remark.phone, remark.areaCode, remark.nick, "", remark.uid);
            activity.mAtUserList.add(au);
            activity.mContentEt.setSelection(activity.mContentEt.getText().toString().length());
            CalendarUtils.showKeyboard(activity.mContentEt);
        }
    }

    @Override
    public final void onRemarkListChanged() {
        activity.remarkAdapter.notifyDataSetChanged();
        activity.atPos--;
    }
}
