/*
 * Feeds CountryInfo rows to a sticky-header list. Each row shows the country and its phone code
 * prefixed with '+', and rows are grouped under headers keyed by their sort letter.
 * getPositionForCode lets a letter index jump to the first row of a group.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.db.CountryInfo;
import cn.ralvitor.ecalendar.ui.base.views.stickylist.StickyHeaderAdapter;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class CountryCodeAdapter extends BaseAdapter implements StickyHeaderAdapter {
  private final Context context;
  private ArrayList<CountryInfo> items;

  public CountryCodeAdapter(Context con, ArrayList<CountryInfo> infos) {
    this.context = con;
    this.items = infos;
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int position) {
    return position;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ItemViewHolder holder;
    // Each row view is inflated once and its TextViews are cached in a holder on the tag, so
    // recycled rows skip findViewById.
    if (convertView == null) {
      convertView = LayoutInflater.from(context)
          .inflate(R.layout.adapter_country_code, null);
      holder = new ItemViewHolder(this);
      holder.nameView = (TextView) convertView.findViewById(R.id.tv_country);
      holder.codeView = (TextView) convertView.findViewById(R.id.tv_areacode);
      convertView.setTag(holder);
    } else {
      holder = (ItemViewHolder) convertView.getTag();
    }

    CountryInfo info = items.get(position);

    holder.nameView.setText(info.country);
    // For example, phoneCode 86 is shown as "+86".
    holder.codeView.setText("+" + info.phoneCode);

    return convertView;
  }

  @Override
  public final View getHeaderView(int pos, View convertView, ViewGroup parent) {
    // The header label is the upper-cased first character of the row's name, so name must be
    // non-empty or substring throws.
    HeaderViewHolder holder;

    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.contact_data_header, null);
      holder = new HeaderViewHolder(this);
      holder.label = (TextView) convertView.findViewById(R.id.tv_date);
      convertView.setTag(holder);
    } else {
      holder = (HeaderViewHolder) convertView.getTag();
    }

    // set header text as first char in name
    String headerText = items.get(pos).name.substring(0, 1).toUpperCase();
    holder.label.setText(headerText);
    return convertView;
  }

  @Override
  public final long getHeaderId(int pos) {
    // Rows with the same sort letter return the same id, and that is what places them under one
    // header.
    return items.get(pos).getSortLetter();
  }

  /**
   * Scans the rows in order and returns the first one whose sort letter equals letter, or -1 when
   * none does. A letter of 0 short-circuits to position 0.
   */
  public final int getPositionForCode(long letter) {
    if (letter == 0) return 0;
    for (int i = 0; i < getCount(); i++) {
      if (letter == items.get(i).getSortLetter()) {
        return i;
      }
    }
    return -1;
  }
}
