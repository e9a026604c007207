/*
 * Runs on the UI thread and writes the task count read by a LoadCountsTask into the fragment's
 * event label.
 */
package cn.ralvitor.ecalendar.ui.schedule;

final class SetEventNumTask implements Runnable {
    final LoadCountsTask task;
    final int count;
    SetEventNumTask(LoadCountsTask loadCountsTask, int count) {
        task = loadCountsTask;
        this.count = count;
    }

    @Override
    public final void run() {
        task.fragment.eventNumView.setText("" + this.count);
    }
}
