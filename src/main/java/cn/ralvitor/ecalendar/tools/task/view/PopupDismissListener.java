/*
 * Dismiss listener for a popup owned by the header; onDismiss does nothing, so closing the popup
 * triggers no further work.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.widget.PopupWindow;

/**
 * PopupWindow 关闭回调（空实现）。
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TaskDetailHeader host;

    PopupDismissListener(TaskDetailHeader host) {
        this.host = host;
    }

    @Override
    public final void onDismiss() {
    }
}
