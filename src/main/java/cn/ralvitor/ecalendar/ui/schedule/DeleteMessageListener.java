/*
 * Click handler that removes one message from the MessageCenter singleton, identified by the
 * contentId of the data captured when the row was bound. It holds both the view holder and the
 * data, but onClick reads only the data.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.manager.MessageCenter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteMessageListener implements View.OnClickListener {
    final MessageViewHolder holder;
    final MessageCollectResponseBean.MessageData data;

    DeleteMessageListener(MessageViewHolder holder, MessageCollectResponseBean.MessageData data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        MessageCenter.getInstance().removeMessage(this.data.contentId);
    }
}
