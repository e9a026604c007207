/*
 * Handles a history page from MessageCenter.loadMoreMessages by appending only the entries whose
 * sum is positive to the shared message list. A page with fewer than 20 entries is treated as the
 * last one, so counts are rebuilt and event 0 is posted; a full page only appends.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.social.ActionListener;

import java.util.ArrayList;

final class LoadMoreCallback implements ActionListener {
    final MessageCenter owner;

    LoadMoreCallback(MessageCenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onSuccess(Object response) {
        MessageCollectResponseBean messageCollectResponseBean = (MessageCollectResponseBean) response;
        ArrayList<MessageCollectResponseBean.MessageData> list = messageCollectResponseBean.data.array;
        for (MessageCollectResponseBean.MessageData m : list) {
            if (m.sum > 0) {
                owner.messages.add(m);
            }
        }
        if (list.size() < 20) {
            //没获取新数据
            owner.rebuildCountMap();
            MessageCenter.postEvent(0, "0");
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFailure() {
    }
}
