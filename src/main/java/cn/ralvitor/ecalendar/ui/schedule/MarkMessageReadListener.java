/*
 * Click handler that asks the MessageCenter singleton to hide the message whose contentId belongs
 * to the row's bound data. It holds the row's holder and data, and onClick reads only the data's
 * contentId.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.MessageCollectResponseBean;
import cn.ralvitor.ecalendar.manager.MessageCenter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MarkMessageReadListener implements View.OnClickListener {
    final MessageViewHolder holder;
    final MessageCollectResponseBean.MessageData data;

    MarkMessageReadListener(MessageViewHolder holder, MessageCollectResponseBean.MessageData data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        MessageCenter.getInstance().hideMessage(this.data.contentId);
    }
}
