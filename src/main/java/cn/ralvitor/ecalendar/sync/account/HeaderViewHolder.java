/*
 * Caches the header TextView so CountryCodeAdapter can reuse a recycled header view.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.widget.TextView;

final class HeaderViewHolder {
  final CountryCodeAdapter adapter;
  TextView label;

  HeaderViewHolder(CountryCodeAdapter adapter) {

    this.adapter = adapter;
  }
}
