/*
 * Runs on the UI thread and writes the holiday count read by a LoadCountsTask into the fragment's
 * holiday label.
 */
package cn.ralvitor.ecalendar.ui.schedule;

final class SetHolidayNumTask implements Runnable {
        final LoadCountsTask task;
        final int count;
        SetHolidayNumTask(LoadCountsTask loadCountsTask, int count) {
        task = loadCountsTask;
        this.count = count;
    }

    @Override
    public final void run() {
        task.fragment.holidayNumView.setText("" + this.count);
    }
}
