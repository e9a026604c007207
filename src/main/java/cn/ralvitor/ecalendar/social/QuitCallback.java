/*
 * Handles the reply to InviteManager.quit and reports to the owner's inviteListener, which is used
 * without a null check and so must be set before the reply arrives. Status 1000 or 2001, and
 * status 1005 with desc "uniToken repeat", pass the contacts asked to quit to onContacts. Any
 * other status goes to onCount with that status, and a transport error goes to onCount(-1).
 */
package cn.ralvitor.ecalendar.social;

import cn.ralvitor.ecalendar.bean.gson.InviteRespBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.eloader.LoadError;

import java.util.ArrayList;

/**
 * 退出的回调
 */
final class QuitCallback extends StatusResultListener {
    final InviteManager owner;
    final String attendes;
    final ArrayList attendeesToQuit;

    QuitCallback(InviteManager owner, String attendes, ArrayList
            attendeesToQuit) {
        this.owner = owner;
        this.attendes = attendes;
        this.attendeesToQuit = attendeesToQuit;
    }

    @Override
    public void onSuccess(RespStatusResultBean result) {

    }

    @Override
    public void handleStatus(RespStatusResultBean result) {
        InviteRespBean inviteResult = (InviteRespBean) result;
        super.handleStatus(result);
        // Unlike InviteCallback, status 2001 also counts as a success here.
        if (inviteResult.status == 1000 || inviteResult
                .status == 2001) {
            MLog.d("quit suc status" + inviteResult.status + attendes);
            owner.inviteListener.onContacts(attendeesToQuit);
        } else if (inviteResult.status == 1005 && "uniToken repeat".equals(inviteResult.desc)) {
            //重复发送，可以忽略
            owner.inviteListener.onContacts(attendeesToQuit);
            MLog.e("收到重复发送的返回码，ignore");
        } else {
            MLog.e("quit fail" + attendes + ">>" + inviteResult
                    .status + inviteResult.desc);
            owner.inviteListener.onCount(inviteResult.status);
        }
    }

    @Override
    public void onError(LoadError loadError) {
        MLog.e("quit fail" + attendes);
        // -1 stands for a failure that brought no server status.
        owner.inviteListener.onCount(-1);
    }
}
