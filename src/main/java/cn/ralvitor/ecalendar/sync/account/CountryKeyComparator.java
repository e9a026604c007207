/*
 * Orders two Strings with String.compareTo to sort the side bar letters; any non-String argument
 * throws ClassCastException.
 */
package cn.ralvitor.ecalendar.sync.account;

import java.util.Comparator;

final class CountryKeyComparator implements Comparator {
  final CountryCodeLoadTask sorter;

  CountryKeyComparator(CountryCodeLoadTask sorter) {
    this.sorter = sorter;
  }

  @Override
  public final int compare(Object left, Object right) {
    String lf = (String) left;
    String ri = (String) right;
    return lf.compareTo(ri);
  }
}
