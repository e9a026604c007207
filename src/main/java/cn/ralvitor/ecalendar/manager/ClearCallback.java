/*
 * Handles the result of the clear-all call in MessageCenter.reloadMessages. On success it empties
 * the shared message list, rebuilds the count map and posts event 3; the other callbacks do
 * nothing.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.social.ResultCallback;

final class ClearCallback implements ResultCallback {
    final MessageCenter owner;

    ClearCallback(MessageCenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Object result) {

    }

    @Override
    public final void onSuccess(Object result) {
        owner.messages.clear();
        owner.rebuildCountMap();
        //标记消息已处理
        MessageCenter.postEvent(3, "0");
    }

    @Override
    public final void onStart() {

    }
}
