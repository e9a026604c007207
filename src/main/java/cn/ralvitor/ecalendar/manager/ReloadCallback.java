/*
 * Handles the mark-all-read call from MessageCenter.fetchMessages. On success it empties the
 * shared list, rebuilds the now-empty count map and posts event 5, since notifyEvent is always
 * true; on failure it shows a network-error toast.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.social.ResultCallback;

import im.ecloud.ecalendar.pro.R;

final class ReloadCallback implements ResultCallback {
    final MessageCenter owner;
    final boolean notifyEvent;

    ReloadCallback(MessageCenter owner) {
        this.owner = owner;
        notifyEvent=true;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFailure(Object result) {
        CalendarUtils.showToast(ApplicationManager.appContext, ApplicationManager.appContext.getResources().getString(R.string.netException));
    }

    @Override
    public final void onSuccess(Object result) {
        owner.messages.clear();
        owner.rebuildCountMap();
        if(notifyEvent) {
            //标记消息已处理
            MessageCenter.postEvent(5, "0");
        }
    }
}
