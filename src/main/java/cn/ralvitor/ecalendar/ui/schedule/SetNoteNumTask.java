/*
 * Runs on the UI thread and writes the note count read by a LoadCountsTask into the fragment's
 * note label.
 */
package cn.ralvitor.ecalendar.ui.schedule;

final class SetNoteNumTask implements Runnable {
    final LoadCountsTask task;
    final int count;
    SetNoteNumTask(LoadCountsTask loadCountsTask, int count) {
        task = loadCountsTask;
        this.count = count;
    }

    @Override
    public final void run() {
        task.fragment.noteNumView.setText("" + this.count);
    }
}
