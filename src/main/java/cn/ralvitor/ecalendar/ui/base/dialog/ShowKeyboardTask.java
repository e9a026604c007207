/*
 * Timer task that InputDialog.show schedules 100 ms after display to raise the soft keyboard for
 * the input field.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    final InputDialog dialog;

    ShowKeyboardTask(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        CalendarUtils.showKeyboard(this.dialog.inputField);
    }
}
