/*
 * Removes contacts from a task's participant list after a quit request and stores the result, or
 * shows a quit failure toast. onContacts rebuilds the current participants from host.contactJson
 * and drops each one whose unique tag appears in the incoming list. It then stores the remainder
 * in host.task.peoples and host.contactJson, refreshes the header, saves the task, posts a
 * reminder notice and calls host.callback.onOpen().
 */
package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.social.ContactListCallback;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 退出任务回调。
 */
final class QuitCallback implements ContactListCallback {
    final TaskDetailHeader host;

    QuitCallback(TaskDetailHeader host) {
        this.host = host;
    }

    @Override
    public final void onContacts(ArrayList<ContactBean> contacts) {
        ArrayList<ContactBean> merged = new ArrayList<>();
        int existingCount = host.contactJson != null ? host.contactJson.length() : 0;
        for (int t = 0; t < existingCount; t++) {
            try {
                ContactBean bean = new ContactBean();
                bean.jsonObj2bean(host.contactJson.getJSONObject(t));
                bean.status = 2;
                merged.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Here the incoming contacts are the ones to remove, not to add. For example, participants
        // {a,b,c} and incoming [b] leave {a,c}.
        HashMap<String, Boolean> exclude = new HashMap<>();
        for (ContactBean bean : contacts) {
            exclude.put(bean.getUniTag(), true);
        }
        // Iterating backwards keeps the indices still to visit valid while remove(t) shifts later
        // entries down.
        for (int t = merged.size() - 1; t >= 0; t--) {
            ContactBean bean = merged.get(t);
            if (exclude.containsKey(bean.getUniTag())) {
                bean.status = 0;
                merged.remove(t);
            }
        }
        host.task.peoples = TaskHelper.contactsToJson(merged, ContactUtils.getAreaCode(host.context));
        try {
            host.contactJson = new JSONArray(host.task.peoples.toString());
        } catch (Exception ignored) {
        }
        host.updateContacts(merged);
        host.saveTask(host.task);
        ReminderManager.getInstance(host.context);
        ReminderManager.postNotice(host.task.id, "");
        host.callback.onOpen();
    }

    @Override
    public final void onCount(int failureCount) {
        // On failure the task is saved unchanged and the same toast is shown whatever failureCount
        // holds.
        host.hideLoading();
        host.saveTask(host.task);
        CalendarUtils.showToast(host.context, R.string.quit_failed);
    }
}
