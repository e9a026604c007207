/*
 * Receives the outcome of ActiveManager.loadDetail; onDetailFailed gets null when the request
 * itself failed.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.ActiveDetailResponseBean;

public interface ActiveDetailListener {
    void onDetailLoaded(ActiveDetailResponseBean bean);
    void onDetailFailed(ActiveDetailResponseBean bean);
}
