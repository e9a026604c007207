/*
 * Posted from onCreateView so that, on a later pass of the message loop, the title field becomes
 * touch-focusable and takes focus.
 */
package cn.ralvitor.ecalendar.tools.todo;

final class FocusTitleRunnable implements Runnable {
    final TodoEditFragment fragment;

    FocusTitleRunnable(TodoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.titleEdit.setFocusableInTouchMode(true);
        this.fragment.titleEdit.requestFocus();
    }
}
