/*
 * Takes alert choices from a picker and writes them into the host header's task. Each overload
 * marks the header dirty, stores the advance and ring flag, and redraws. If the task can be edited
 * and the title check passes, it then submits the "alert" field as JSON. One overload takes
 * several presets and the other takes a single preset.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;
import cn.ralvitor.ecalendar.ui.timepicker.AlertSelectListener;

final class AlertCallback implements AlertSelectListener {
	final TaskDetailHeader host;
	
	AlertCallback(TaskDetailHeader host) {
		this.host = host;
	}
	
	@Override
	public void onSelected(long[] preset, String label) {
        host.dirty = true;
        host.task.advances = preset;
        // advance becomes the largest preset. With an empty array it keeps its earlier value.
        if (preset.length > 0) {
            long max = preset[0];
            for (int i = 1; i < preset.length; ++i) {
                if (max < preset[i])
                    max = preset[i];
            }

            host.task.advance = max;
        }

        // A lone -1 entry means no alert, so ringing is turned off (0). Any other list, an empty
        // one included, sets it to 2.
        if (host.task.advances.length == 1
                && host.task.advances[0] == -1)
            host.task.isRing = 0;
        else
            host.task.isRing = 2;
        MLog.d("alert=>" + label);
        host.refreshDisplay();
        // The display refreshes before these early returns, so the local change shows even when
        // nothing is submitted.
        if (!host.task.canEdit(host.context)) {
            return;
        }
       if(!TaskHelper.ensureTaskTitle(host.context, host.task)){
           return;
       }

        host.submitField("alert",
                TaskHelper.getFieldValueJson("alert",
                        host.task));
    }

	@Override
	public void onSelected(long preset, String label) {
        host.dirty = true;
        host.task.advance = preset;
        // -1 is the no-alert choice: ringing goes off and the stored advance is reset to 0 instead
        // of keeping -1.
        if (host.task.advance == -1) {
            host.task.isRing = 0;
            host.task.advance = 0;
        } else
            host.task.isRing = 2;
        host.refreshDisplay();
        if (!host.task.canEdit(host.context))
            return;
        if(!TaskHelper.ensureTaskTitle(host.context, host.task)){
            return;
        }

        host.submitField("alert",
                TaskHelper.getFieldValueJson("alert",
                        host.task));
	}

	
}
