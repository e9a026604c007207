/*
 * Merges newly invited contacts into a task's participant list and stores the result, or reports
 * an invite failure. onContacts rebuilds ContactBean objects from host.contactJson and appends
 * only incoming contacts whose unique tag is not already present. It then writes the merged list
 * back to host.task.peoples and host.contactJson, refreshes the header, saves the task, posts a
 * reminder notice and calls host.callback.onOpen(). onCount hides the loading state, saves the
 * task and picks a toast from the failure code.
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
 * 邀请任务参与人回调。
 */
final class InviteCallback implements ContactListCallback {
    final TaskDetailHeader host;

    InviteCallback(TaskDetailHeader host) {
        this.host = host;
    }

    @Override
    public final void onContacts(ArrayList<ContactBean> contacts) {
        ArrayList<ContactBean> merged = new ArrayList<>();
        // A null contactJson counts as zero existing participants, so the merge starts from an
        // empty list.
        int existingCount = host.contactJson != null ? host.contactJson.length() : 0;
        for (int t = 0; t < existingCount; t++) {
            try {
                ContactBean bean = new ContactBean();
                bean.jsonObj2bean(host.contactJson.getJSONObject(t));
                bean.status = 2;
                merged.add(bean);
            } catch (JSONException e) {
                // An entry that fails to parse is printed and skipped, so the merged list can be
                // shorter than contactJson.
                e.printStackTrace();
            }
        }

        // Keys are getUniTag() values, and an incoming contact whose tag is already present is
        // dropped. For example, existing tags {a,b} and incoming [b,c] add only c.
        HashMap<String, Boolean> dedup = new HashMap<>();
        for (ContactBean bean : merged) {
            dedup.put(bean.getUniTag(), true);
        }
        // Walking the incoming list from last to first appends new contacts in reverse of their
        // incoming order.
        for (int t = contacts.size() - 1; t >= 0; t--) {
            ContactBean bean = contacts.get(t);
            if (!dedup.containsKey(bean.getUniTag())) {
                merged.add(bean);
            }
        }
        host.task.peoples = TaskHelper.contactsToJson(merged, ContactUtils.getAreaCode(host.context));
        try {
            // Re-parsing the serialized peoples keeps contactJson equal to what was stored; a
            // parse failure leaves the previous array in place.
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
        host.hideLoading();
        host.saveTask(host.task);
        // Code 2001 shows the task-may-be-deleted toast and cancels the reminder; any other value
        // shows the generic invite failure toast.
        if (failureCount == 2001) {
            CalendarUtils.showToast(host.context, R.string.task_may_be_del);
            host.cancelReminder();
        } else {
            CalendarUtils.showToast(host.context, R.string.invite_failed);
        }
    }
}
