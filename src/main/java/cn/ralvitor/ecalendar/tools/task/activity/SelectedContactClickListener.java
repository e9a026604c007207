/*
 * Click handler for views in the selected bar. The clicked view's tag is used as the
 * selectedContacts key. If an entry is found, it is removed and passed to the activity's
 * selectListener to be deselected.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.MLog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SelectedContactClickListener implements View.OnClickListener {

    final SelectLocalContactActivity activity;

    SelectedContactClickListener(SelectLocalContactActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        ContactBean contact = null;
        // A tag with no map entry is only logged, and the selection stays unchanged.
        if (activity.selectedContacts.containsKey(view.getTag().toString())) {
            contact = activity.selectedContacts.get(view.getTag().toString());
        } else {
            MLog.e("\u4E0B\u9762\u6709  \u4F46\u662F\u4E0A\u9762\u6CA1\u6709");
        }
        if (contact != null) {
            activity.selectedContacts.remove(contact.getUniTag());
            activity.selectListener.onContactDeselected(contact);
        }
    }
}
