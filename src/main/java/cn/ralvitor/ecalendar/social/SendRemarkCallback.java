/*
 * Final stage of sending a remark. It turns the add-remark reply into a call on RemarkManager's
 * listener and stamps the remark with its server id. Every reply and every load error clear
 * lastCreateTime first, so sendRemark can accept a remark with the same createTime again.
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.bean.gson.SendRemarkRespBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

import java.util.Random;

final class SendRemarkCallback extends StatusResultListener {
    final RemarkManager manager;
    final RemarkFullBean remark;

    SendRemarkCallback(RemarkManager manager, RemarkFullBean remark) {
        this.manager = manager;
        this.remark = remark;
    }

    @Override
    public final void handleStatus(RespStatusResultBean baseBean) {
        // The cast depends on postRemark requesting SendRemarkRespBean.class.
        SendRemarkRespBean bean = (SendRemarkRespBean) baseBean;
        super.handleStatus(bean);

        // Cleared before branching, so success and failure both release the duplicate guard.
        manager.lastCreateTime = 0;

        if (bean.status == 1000) {
            // bean.data is read without a check here, so a 1000 reply must carry data.
            remark.remarkId = bean.data.id;
            manager.listener.onRemarkSent(remark);
        } else if (bean.status == 1005 && "uniToken repeat".equals(bean.desc)) {
            //数据重复
            if (bean.data != null && bean.data.id > 0) {
                // A positive server id in the duplicate reply is reused as the remark's id.
                remark.remarkId = bean.data.id;
            } else {
                //重复的数据且没返回id，salt一个id
                remark.remarkId = Math.abs((new Random()).nextLong());
            }
            // A 1005 reply with exactly that desc is reported as sent; any other 1005 goes to the
            // failure branch.
            manager.listener.onRemarkSent(remark);
            MLog.e("收到重复发送的返回码，ignore");
        } else {
            // -2 marks the remark failed, as in the upload paths, and the reply bean is passed so
            // the listener can read its status.
            remark.remarkId = -2;
            manager.listener.onRemarkFailed(bean, remark);
        }
    }

    @Override
    public final void onError(LoadError error) {
        // A load error follows the failure branch but passes a null bean.
        manager.lastCreateTime = 0;
        remark.remarkId = -2;
        manager.listener.onRemarkFailed(null, remark);
    }

    @Override
    public final void onSuccess(RespStatusResultBean baseBean) {
    }
}
