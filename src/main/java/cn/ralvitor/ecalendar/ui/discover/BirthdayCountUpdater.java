/*
 * Runs on the UI thread to write one birthday count into the fragment's birthday badge. A count of
 * zero or less clears the text. Otherwise the count fills the birthday_num format, with "+"
 * appended above 999, so 1200 shows as "1200+" and 999 as "999".
 */
package cn.ralvitor.ecalendar.ui.discover;

import android.content.res.Resources;

import im.ecloud.ecalendar.pro.R;

final class BirthdayCountUpdater implements Runnable {

  final int num;
    final Resources res;
  final DiscoverCountTask task;

  BirthdayCountUpdater(DiscoverCountTask task, int num, Resources res) {
      this.task=task;
      this.num=num;
        this.res=res;
  }

    @Override
    public void run() {
        if (num <= 0) {
            task.fragment.birthdayNumView.setText("");
        } else {
            task.fragment.birthdayNumView.setText(String.format(res.getString(R.string.birthday_num),  num
                                                                                              + (num > 999 ? "+"
                                                                                                           : "")));
        }
    }
}
