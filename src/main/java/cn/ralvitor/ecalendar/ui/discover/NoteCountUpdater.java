/*
 * Runs on the UI thread to write one note count into the fragment's note badge. A count of zero or
 * less clears the text. Otherwise the count fills the note_num format, with "+" appended above
 * 999, so 1500 shows as "1500+" and 12 as "12".
 */
package cn.ralvitor.ecalendar.ui.discover;

import android.content.res.Resources;

import im.ecloud.ecalendar.pro.R;

final class NoteCountUpdater implements Runnable {

  final int num;
    final Resources res;
  final DiscoverCountTask task;

  NoteCountUpdater(DiscoverCountTask task, int num, Resources res) {
      this.task=task;
      this.num=num;
        this.res=res;
  }

    @Override
    public void run() {
        if (num <= 0) {

            task.fragment.noteNumView.setText("");
        } else {

            task.fragment.noteNumView.setText(String.format(res.getString(R.string.note_num), num
                                                                                              + (num > 999 ? "+"
                                                                                                           : "")));
        }

  }
}
