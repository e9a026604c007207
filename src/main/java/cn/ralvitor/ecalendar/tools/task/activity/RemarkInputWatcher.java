/*
 * Watches the remark input of the task detail screen after each edit. It switches the send icon
 * between black and gray, removes a whole mention once its "@nick" text is broken, and opens the
 * reply-people picker when a new "@" is typed. lastText keeps the last text handled, so a repeated
 * callback for the same text does nothing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.ralvitor.ecalendar.bean.gson.ActionUser;
import cn.ralvitor.ecalendar.common.MLog;

import im.ecloud.ecalendar.pro.R;

final class RemarkInputWatcher implements TextWatcher {
    final TaskDetailNewVisionActivity activity;
    private String lastText;

    RemarkInputWatcher(TaskDetailNewVisionActivity activity) {
        this.activity = activity;
        this.lastText = "";
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = activity.mContentEt.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            activity.mSendIv.setImageResource(R.drawable.icon_send_black);
        } else {
            activity.mSendIv.setImageResource(R.drawable.icon_send_gray);
        }
        // a mention whose "@nick" was partly deleted is removed as a whole
        boolean matched = false;
        int i = activity.mAtUserList.size() - 1;
        while (i >= 0) {
            ActionUser au = activity.mAtUserList.get(i);
            // A mention is kept when its "@nick" is still fully present, or when its nickname has
            // one character or fewer.
            if (text.contains("@" + au.nick) || au.nick.length() <= 1) {
                i--;
            } else {
                matched = true;
                // The nick minus its last character is what one backspace leaves. For example,
                // "@Ann" edited to "@An" strips "@An" from the text. The setText below fires this
                // watcher again, but lastText already equals the new text.
                lastText = text.replace("@" + au.nick.substring(0, au.nick.length() - 1), "");
                activity.mAtUserList.remove(i);
                activity.mContentEt.setText(lastText);
                activity.mContentEt.setSelection(lastText.length());
                MLog.e("删除回复的对象");
                break;
            }
        }
        // The picker is considered only when taskPanelList is not empty and the text really
        // changed. This keeps the setText above from reopening it.
        if (!matched && !text.equals(lastText) && activity.taskPanelList.size() > 0) {
            if (text.equals("@")) {
                TaskDetailNewVisionActivity.selectReplyPeople(activity);
            } else if (!lastText.endsWith("@") && text.endsWith("@")) {
                TaskDetailNewVisionActivity.selectReplyPeople(activity);
            }
            lastText = text;
        }
    }
}
