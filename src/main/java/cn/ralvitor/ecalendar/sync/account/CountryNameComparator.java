/*
 * Orders CountryInfo objects by their name field with String.compareTo, which compares UTF-16 code
 * units, not locale collation; a null name throws.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.manager.db.CountryInfo;

import java.util.Comparator;

final class CountryNameComparator implements Comparator {
  final CountryCodeLoadTask sorter;

  CountryNameComparator(CountryCodeLoadTask sorter) {
    this.sorter = sorter;
  }

  @Override
  public final int compare(Object left, Object right) {
    CountryInfo lf = (CountryInfo) left;
    CountryInfo ri = (CountryInfo) right;
    return lf.name.compareTo(ri.name);
  }
}
