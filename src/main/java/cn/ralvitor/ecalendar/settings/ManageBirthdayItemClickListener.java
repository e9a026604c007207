/*
 * Opens the detail dialog for a tapped birthday on the manage screen, looked up by the bean's
 * database id.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.gson.BirthdayBean;
import cn.ralvitor.ecalendar.tools.task.BirthdayDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ManageBirthdayItemClickListener implements AdapterView.OnItemClickListener {
    final ManageBirthdayActivity activity;

    ManageBirthdayItemClickListener(ManageBirthdayActivity manageBirthdayActivity) {
        this.activity = manageBirthdayActivity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        // The list position includes header rows, so the header count is subtracted to get the
        // adapter index; with 1 header, a tap at position 3 reads entry 2.
        position -= this.activity.listView.getHeaderViewsCount();
        BirthdayBean bean = (BirthdayBean) this.activity.adapter.getBirthdays().get(position);
        new BirthdayDialog(this.activity).showDetail(bean.id);
    }
}
