/*
 * Runs on a pool thread and reads four counts from the fragment's database in turn. Each count is
 * posted to the UI thread as soon as it is read, so the labels fill in one by one.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.app.Activity;

import java.util.Calendar;

final class LoadCountsTask implements Runnable {
    final CategoryFragment fragment;

    LoadCountsTask(CategoryFragment categoryFragment) {
        fragment = categoryFragment;
    }

    @Override
    public final void run() {
        int eventNum = fragment.scheduleManager.countTasks();
        postToUi(new SetEventNumTask(this, eventNum));
        int noteNum = fragment.scheduleManager.countUnclassifiedNotes();
        postToUi(new SetNoteNumTask(this, noteNum));
        int birthdayNum = fragment.scheduleManager.countBirthdayEvents();
        postToUi(new SetBirthdayNumTask(this, birthdayNum));
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence +1; e.g. a date in March passes month 3.
        int holidayNum = fragment.scheduleManager.countHolidaysFrom(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
        postToUi(new SetHolidayNumTask(this, holidayNum));
    }

    private void postToUi(Runnable task) {
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity, so results are dropped rather than posted.
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }
}
