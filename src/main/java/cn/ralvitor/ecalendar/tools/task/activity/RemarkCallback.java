/*
 * Lets the remark list tell its host that the list changed or that a remark was picked.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;

public interface RemarkCallback {
    void onRemarkListChanged();

    void onRemarkSelected(RemarkFullBean remark);
}
