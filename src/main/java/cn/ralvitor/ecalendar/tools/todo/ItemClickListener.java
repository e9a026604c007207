package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final AddEditTodoActivity activity;

    ItemClickListener(AddEditTodoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        VdsAgent.onItemClick(this, parent, view, position, id);
        switch (position) {
            case 0:
                if (activity.detailFragment != null) {
                    CalendarEvent todo = activity.detailFragment.getTodo();
                    activity.todoManager.confirmDelete(todo, new MoreMenuCallback(this), "");
                }
                break;
            default:
                break;
        }
    }
}
