/*
 * Handles the result of deleting one remark shown by RemarkListAdapter. On success, it toasts,
 * removes the remark from the group holding it, drops that group if it is left empty, and notifies
 * the adapter's listener. On failure, it only toasts.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.social.RemarkDeleteListener;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class RemarkDeleteHandler implements RemarkDeleteListener {
    final RemarkListAdapter adapter;
    final int position;
    final RemarkFullBean remark;

    RemarkDeleteHandler(RemarkListAdapter adapter, int position, RemarkFullBean remark) {
        this.adapter = adapter;
        this.position = position;
        this.remark = remark;
    }

    @Override
    public void onSuccess() {
        // The group is looked up before removal because it is found by containment. A remark found
        // in no group is skipped, but the listener is still notified.
        ArrayList<RemarkFullBean> group = findGroup();
        CalendarUtils.showToast(adapter.activity, R.string.delete_success);
        if (group != null) {
            group.remove(remark);
            if (group.size() == 0)
                adapter.remarkListResult.data.list.remove(group);
        }
        if (adapter.listener != null)
            adapter.listener.onRemarkListChanged();
    }

    @Override
    public void onFailure() {
        CalendarUtils.showToast(adapter.activity, R.string.delete_fail);
    }

    /**
     * Returns the first group that contains the remark by equals, or null.
     */
    private ArrayList<RemarkFullBean> findGroup() {
        for (ArrayList<RemarkFullBean> group : adapter.remarkListResult.data.list) {
            if (group.contains(remark))
                return group;
        }
        return null;
    }
}
