/*
 * Sends the tapped contact back to whoever started SelectReplyPeopleActivity, then closes it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ReplyContactClickListener implements AdapterView.OnItemClickListener {
    final SelectReplyPeopleActivity activity;

    ReplyContactClickListener(SelectReplyPeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // List positions count header rows, so these are subtracted first: with one header,
        // position 3 reads contacts.get(2).
        int index = position - activity.memberList.getHeaderViewsCount();
        ContactBean contact = activity.contacts.get(index);
        // The clicked contact goes back as JSON under "currentClick" with RESULT_OK.
        activity.getIntent().putExtra("currentClick", (new Gson()).toJson(contact));
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.activity.finish();
    }
}
