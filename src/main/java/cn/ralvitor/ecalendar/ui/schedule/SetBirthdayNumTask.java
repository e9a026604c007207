/*
 * Runs on the UI thread and writes the birthday count read by a LoadCountsTask into the fragment's
 * birthday label.
 */
package cn.ralvitor.ecalendar.ui.schedule;

final class SetBirthdayNumTask implements Runnable {
    final LoadCountsTask task;
    final int count;
    SetBirthdayNumTask(LoadCountsTask loadCountsTask, int count) {
        task = loadCountsTask;
        this.count =count;
    }

    @Override
    public final void run() {
        task.fragment.birthdayNumView.setText("" + this.count);
    }
}
