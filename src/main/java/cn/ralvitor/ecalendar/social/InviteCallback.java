/*
 * Handles the reply to InviteManager.invite and reports to the owner's quitListener, which is used
 * without a null check and so must be set before the reply arrives. Status 1000, and status 1005
 * with desc "uniToken repeat", both pass the invited contacts to onContacts. Any other status goes
 * to onCount with that status, and a transport error goes to onCount(-1).
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.InviteRespBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

import java.util.ArrayList;

/**
 * 邀请的回调
 */
final class InviteCallback extends StatusResultListener {
    final InviteManager owner;
    final String attendes;
    final ArrayList attendeesToInvite;

    InviteCallback(InviteManager owner, String attendes, ArrayList
            attendeesToInvite) {
        this.owner = owner;
        this.attendes = attendes;
        this.attendeesToInvite = attendeesToInvite;
    }

    @Override
    public void onSuccess(RespStatusResultBean result) {

    }

    @Override
    public void handleStatus(RespStatusResultBean result) {
        InviteRespBean inviteResult = (InviteRespBean) result;
        super.handleStatus(result);
        if (inviteResult.status == 1000) {
            MLog.d("invite suc" + attendes);
            owner.quitListener.onContacts(attendeesToInvite);
        } else if (inviteResult.status == 1005 && "uniToken repeat".equals(inviteResult.desc)) {
            //重复发送，可以忽略
            MLog.e("收到重复发送的返回码，ignore");
            // A repeated uniToken is treated as a duplicate send and reported exactly like a
            // success.
            owner.quitListener.onContacts(attendeesToInvite);
        } else {
            MLog.e("invite fail" + attendes + ">>" + inviteResult.status
                    + inviteResult.desc);
            owner.quitListener.onCount(inviteResult.status);
        }
    }

    @Override
    public void onError(LoadError loadError) {
        MLog.e("invite fail" + attendes);
        owner.quitListener.onCount(-1);
    }
}
