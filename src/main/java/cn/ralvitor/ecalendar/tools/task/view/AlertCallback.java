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
        host.task.alertTimes = preset;
        // alertTime becomes the largest preset. With an empty array it keeps its earlier value.
        if (preset.length > 0) {
            long max = preset[0];
            for (int i = 1; i < preset.length; ++i) {
                if (max < preset[i])
                    max = preset[i];
            }

            host.task.alertTime = max;
        }

        // Only a single -1 entry gives mode 0. Any other list, even an empty one, gives mode 2.
        if (host.task.alertTimes.length == 1
                && host.task.alertTimes[0] == -1)
            host.task.alertMode = 0;
        else
            host.task.alertMode = 2;
        MLog.d("alert=>" + label);
        host.refreshDisplay();
        // The task is already marked dirty and redrawn even when nothing is submitted.
        if (!host.task.canSubmit(host.context)) {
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
        host.task.alertTime = preset;
        // -1 sets mode 0 and the stored time is reset to 0.
        if (host.task.alertTime == -1) {
            host.task.alertMode = 0;
            host.task.alertTime = 0;
        } else
            host.task.alertMode = 2;
        host.refreshDisplay();
        if (!host.task.canSubmit(host.context))
            return;
        if(!TaskHelper.ensureTaskTitle(host.context, host.task)){
            return;
        }

        host.submitField("alert",
                TaskHelper.getFieldValueJson("alert",
                        host.task));
	}

	
}
