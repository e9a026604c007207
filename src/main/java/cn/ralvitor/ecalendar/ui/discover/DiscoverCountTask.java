package cn.ralvitor.ecalendar.ui.discover;

import android.app.Activity;
import android.content.res.Resources;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

/**
 * Runs on the fragment's executor. Each count is queried off the main thread and posted to the UI
 * thread on its own, so each badge updates as soon as its count is ready.
 */
final class DiscoverCountTask implements Runnable {
    final DiscoverFragment fragment;

    DiscoverCountTask(DiscoverFragment instance) {
      fragment = instance;
    }

    @Override
    public void run() {
      
        Resources res= fragment.context.getResources();
      
        int num = CalendarDatabase.countUnclassifiedNotes();

        Runnable updateTxtRunnable =new NoteCountUpdater(this,num,res);

        Activity activity = fragment.getActivity();
        if (activity == null) return;
        activity.runOnUiThread(updateTxtRunnable);


        // 生日
        num = CalendarDatabase.countBirthdayEvents();

        updateTxtRunnable = new BirthdayCountUpdater(this, num, res);

        activity = fragment.getActivity();
        if (activity == null) return;
        activity.runOnUiThread(updateTxtRunnable);

        // 待办
        num = CalendarDatabase.countTodoEvents();

        updateTxtRunnable = new TodoCountUpdater(this, num, res);

        activity = fragment.getActivity();
        if (activity == null) return;
        activity.runOnUiThread(updateTxtRunnable);

    }
  }
