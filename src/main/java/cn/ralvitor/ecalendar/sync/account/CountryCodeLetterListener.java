/*
 * Scrolls the country list to the first row of the letter picked on the side bar.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.ui.contact.TextCallback;

final class CountryCodeLetterListener implements TextCallback {
  final CountryCodeActivity activity;

  CountryCodeLetterListener(CountryCodeActivity activity) {
    this.activity = activity;
  }

  @Override public final void onTextChosen(String letter) {
    // Only the first character is used, so letter must be non-empty. When no row has that letter
    // (-1), the list stays where it is.
    int position = activity.adapter.getPositionForCode(letter.charAt(0));
    if (position != -1) {
      activity.listView.getWrappedList().setSelection(position);
    }
  }
}
