/*
 * Handles marking one content id read. On success it removes each local message with that id,
 * rebuilds the counts and posts event 1 with the id; an empty id skips removal but still posts.
 * Failures are ignored.
 */
package cn.ralvitor.ecalendar.manager;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.social.ResultCallback;

final class RemoveCallback implements ResultCallback {
    final MessageCenter owner;
    final String contentId;
    final boolean notifyEvent;

    RemoveCallback(MessageCenter owner, String contentId) {
        this.owner = owner;
        this.contentId = contentId;
        notifyEvent=true;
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
                    // Decrementing i keeps the index on the element that shifts into the removed
                    // slot, so adjacent duplicates are not skipped.
                    owner.messages.remove(i--);
                }
            }
            owner.rebuildCountMap();
        }
        if(notifyEvent) {
            //标记消息已处理
            MessageCenter.postEvent(1, contentId);
        }
    }
}
