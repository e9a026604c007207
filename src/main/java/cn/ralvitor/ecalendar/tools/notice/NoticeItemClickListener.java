/*
 * Handles taps on NoticeAddActivity's list: only position 0 does anything, asking picker to
 * confirm deleting the activity's notice. It passes a NoticeSaveCallback, which finishes the
 * screen when invoked.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * NoticeAddActivity 列表项点击事件
 */
final class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeAddActivity activity;

    NoticeItemClickListener(NoticeAddActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        switch (position) {
            case 0:
                activity.picker.confirmDelete(activity.notice, new NoticeSaveCallback(this), "");
                break;
        }
    }
}
