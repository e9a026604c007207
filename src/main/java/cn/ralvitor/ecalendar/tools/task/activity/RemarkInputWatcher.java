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
        String text = activity.commentEdit.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            activity.sendIcon.setImageResource(R.drawable.icon_send_black);
        } else {
            activity.sendIcon.setImageResource(R.drawable.icon_send_gray);
        }
        // a mention whose "@nick" was partly deleted is removed as a whole
        boolean matched = false;
        int i = activity.atUsers.size() - 1;
        while (i >= 0) {
            ActionUser au = activity.atUsers.get(i);
            if (text.contains("@" + au.nick) || au.nick.length() <= 1) {
                i--;
            } else {
                matched = true;
                lastText = text.replace("@" + au.nick.substring(0, au.nick.length() - 1), "");
                activity.atUsers.remove(i);
                activity.commentEdit.setText(lastText);
                activity.commentEdit.setSelection(lastText.length());
                MLog.e("删除回复的对象");
                break;
            }
        }
        if (!matched && !text.equals(lastText) && activity.contacts.size() > 0) {
            if (text.equals("@")) {
                TaskDetailNewVisionActivity.showAtUserList(activity);
            } else if (!lastText.endsWith("@") && text.endsWith("@")) {
                TaskDetailNewVisionActivity.showAtUserList(activity);
            }
            lastText = text;
        }
    }
}
