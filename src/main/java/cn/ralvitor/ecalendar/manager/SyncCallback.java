/*
 * Handles the first page from MessageCenter.syncMessages by appending all of its entries, unlike
 * the history path, which keeps only positive sums. A page with fewer than 20 entries rebuilds the
 * counts, posts event 0 and stores the first message's createTime in lastTime; a full page only
 * appends.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.social.ActionListener;

import java.util.ArrayList;

final class SyncCallback implements ActionListener {
    final MessageCenter owner;

    SyncCallback(MessageCenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinish() {

    }

    @Override
    public final void onSuccess(Object response) {
        MessageCollectResponseBean messageCollectResponseBean = (MessageCollectResponseBean) response;
        ArrayList<MessageCollectResponseBean.MessageData> sortedList = messageCollectResponseBean.data.array;

        owner.messages.addAll(sortedList);
        if (sortedList.size() < 20) {
            owner.rebuildCountMap();
            //没获取新数据
            MessageCenter.postEvent(0, "0");
            if (!owner.messages.isEmpty()) {
                owner.lastTime = owner.messages.get(0).createTime;
            }
        }
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onFailure() {

    }
}
