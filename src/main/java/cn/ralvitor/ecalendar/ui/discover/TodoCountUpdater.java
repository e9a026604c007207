package cn.ralvitor.ecalendar.ui.discover;

import android.content.res.Resources;

import im.ecloud.ecalendar.pro.R;

final class TodoCountUpdater implements Runnable {

  final int  num;
    final Resources res;
  final DiscoverCountTask task;

  TodoCountUpdater(DiscoverCountTask task, int num, Resources res) {
      this.task=task;
      this.num=num;
        this.res=res;
        
  }

    @Override
    public void run() {
        if (num <= 0) {

            task.fragment.todoNumView.setText("");

        } else {

            task.fragment.settings.setShowTodoEntrance();
            
            task.fragment.todoNumView.setText(String.format(res.getString(R.string.todo_num), num
                                                                                              + (num > 999 ? "+"
                                                                                                           : "")));
        }
    }
}
