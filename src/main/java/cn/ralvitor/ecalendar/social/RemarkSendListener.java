/*
 * Reports a remark's send result; onRemarkFailed gets a null bean when there is no server reply,
 * such as after a failed upload or a load error.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.bean.gson.SendRemarkRespBean;

public interface RemarkSendListener {
    void onRemarkSent(RemarkFullBean remark);

    void onRemarkFailed(SendRemarkRespBean bean, RemarkFullBean remark);
}
