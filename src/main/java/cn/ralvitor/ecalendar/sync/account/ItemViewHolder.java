/*
 * Caches one row's country name and phone code TextViews, so a recycled row view can be refilled
 * without lookups.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.widget.TextView;

public final class ItemViewHolder {
  TextView nameView;
  TextView codeView;
  final CountryCodeAdapter adapter;

  public ItemViewHolder(CountryCodeAdapter adapter) {

    this.adapter = adapter;
  }
}
