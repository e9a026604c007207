package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ReplyContactClickListener implements AdapterView.OnItemClickListener {
    final SelectReplyPeopleActivity activity;

    ReplyContactClickListener(SelectReplyPeopleActivity selectreplypeopleactivity) {
        activity = selectreplypeopleactivity;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        VdsAgent.onItemClick(this, adapterview, view, i, l);
        // List positions include header rows, so those are subtracted to index contacts.
        int j = i - activity.memberList.getHeaderViewsCount();
        ContactBean contactbean = activity.contacts.get(j);
        // The clicked contact goes back as JSON under "currentClick" with RESULT_OK (-1).
        activity.getIntent().putExtra("currentClick", (new Gson()).toJson(contactbean));
        activity.setResult(-1, activity.getIntent());
        activity.activity.finish();
    }
}
