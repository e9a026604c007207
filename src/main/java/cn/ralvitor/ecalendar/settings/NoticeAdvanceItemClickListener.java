/*
 * Applies a tap to activity.noticeItems as a multi-select in which the item whose advanceTime
 * equals advanceValues[0] stands alone. Each accepted tap flips the tapped item's flag and then
 * calls refreshAdapter; a rejected tap returns with no redraw.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NoticeAdvanceItemClickListener implements AdapterView.OnItemClickListener {
    final SettingNoticeAdvanceActivity activity;

    NoticeAdvanceItemClickListener(SettingNoticeAdvanceActivity settingNoticeAdvanceActivity) {
        this.activity = settingNoticeAdvanceActivity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean toggled;
        VdsAgent.onItemClick(this, parent, view, position, id);
        NoticeAdvanceItem noticeAdvanceItem = this.activity.noticeItems.get(position);
        // The item matching advanceValues[0] can only be turned on. clearSelections runs first, and
        // tapping it again while selected does nothing.
        if (noticeAdvanceItem.advanceTime == this.activity.advanceValues[0]) {
            if (!noticeAdvanceItem.selected) {
                SettingNoticeAdvanceActivity.clearSelections(this.activity);
                toggled = !noticeAdvanceItem.selected;
                noticeAdvanceItem.selected = toggled;
            } else {
                return;
            }
        } else if (noticeAdvanceItem.selected) {
            // keep at least one item selected
            if (SettingNoticeAdvanceActivity.countSelectedAdvances(this.activity) <= 1) {
                return;
            }
            // Example: with two items on, tapping one of them leaves one on; a further tap on that
            // last one hits the return above.
            toggled = !noticeAdvanceItem.selected;
            noticeAdvanceItem.selected = toggled;
        } else if (SettingNoticeAdvanceActivity.countSelectedAdvances(this.activity) <= 0) {
            // When no item is on yet, deselectNoneItem runs before the tapped item is switched on.
            SettingNoticeAdvanceActivity.deselectNoneItem(this.activity);
            toggled = !noticeAdvanceItem.selected;
            noticeAdvanceItem.selected = toggled;
        } else {
            // Otherwise the tapped item is switched on alongside the current selection.
            toggled = !noticeAdvanceItem.selected;
            noticeAdvanceItem.selected = toggled;
        }
        this.activity.refreshAdapter();
    }
}
