/*
 * Contract a wheel reads: item count, per-index label and widest label length.
 */
package cn.ralvitor.ecalendar.tools.wheel;

public abstract interface WheelAdapter
{
  public abstract int getItemsCount();

  public abstract String getItem(int index);

  public abstract int getMaxTextLength();
}
