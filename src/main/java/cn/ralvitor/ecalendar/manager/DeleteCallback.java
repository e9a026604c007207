package cn.ralvitor.ecalendar.manager;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.social.ResultCallback;

/**
 * Handles clearMessage: on success, matching entries are removed and counts rebuilt; event 2 is
 * posted even for an empty id. Failure is ignored.
 */
final class DeleteCallback implements ResultCallback {
    final MessageCenter owner;
    final String contentId;

    DeleteCallback(MessageCenter owner, String contentId) {
        this.owner = owner;
        this.contentId = contentId;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFailure(Object result) {
    }

    @Override
    public final void onSuccess(Object result) {
        if (!TextUtils.isEmpty(contentId)) {
            for (int i = 0; i < owner.messages.size(); i++) {
                if (owner.messages.get(i).contentId.equals(contentId)) {
                    owner.messages.remove(i--);
                }
            }
            owner.rebuildCountMap();
        }
        //隐藏消息
        MessageCenter.postEvent(2, contentId);
    }
}
