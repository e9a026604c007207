package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.timepicker.AlertSelectListener;

/**
 * Applies the user's alert choice. isRing is 0 when the only choice is -1, otherwise 2.
 */
final class AlertSettingCallback implements AlertSelectListener {
        final SystemDetailNewVisionActivity activity;

        AlertSettingCallback(SystemDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(long[] targets, String alertStr) {
            activity.dataChanged = true;
            activity.eventData.advances = targets;
            if (targets.length > 0) {
                // The largest target becomes advance; for example {0, 300, 60} gives 300. An
                // empty array leaves advance as it was.
                long maxAlert = targets[0];
                for (int i = 1; i < targets.length; i++) {
                    if (maxAlert < targets[i])
                        maxAlert = targets[i];
                }
                activity.eventData.advance = maxAlert;
            }
            // A lone -1 gives type 0, but advance stays -1 here, unlike the single-value
            // overload below.
            if (activity.eventData.advances.length == 1 && activity.eventData.advances[0] == -1) {
                activity.eventData.isRing = 0;
            } else {
                activity.eventData.isRing = 2;
            }
            MLog.d("alert=>" + alertStr);
            activity.refreshViews();
        }

        @Override
        public void onSelected(long result, String alertStr) {
            activity.dataChanged = true;
            activity.eventData.advance = result;
            // In this overload -1 sets type 0 and also resets advance to 0.
            if (activity.eventData.advance == -1) {
                activity.eventData.isRing = 0;
                activity.eventData.advance = 0;
            } else {
                activity.eventData.isRing = 2;
            }
            activity.refreshViews();
        }
    }
