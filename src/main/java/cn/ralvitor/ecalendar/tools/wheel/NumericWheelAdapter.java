/*
 * Supplies a wheel with the consecutive integers from minValue to maxValue, each shown through an
 * optional String.format pattern or as a plain decimal.
 */
package cn.ralvitor.ecalendar.tools.wheel;

public final class NumericWheelAdapter implements WheelAdapter
{
  private int maxValue;
  private int minValue;
  private String format;

  public NumericWheelAdapter()
  {
    this((byte)0);
  }

  /**
   * The byte parameter is ignored; it only separates this constructor from the public one, giving
   * the range 0 to 9 with no format.
   */
  private NumericWheelAdapter(byte b)
  {
    this(0, 9, null);
  }

  public NumericWheelAdapter(int minValue, int maxValue, String format)
  {
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.format = format;
  }

  @Override
  public final String getItem(int index)
  {
    String str;
    if ((index >= 0) && (index < getItemsCount()))
    {
      int value = minValue + index;
      str = format != null ? String.format(format, new Object[] { Integer.valueOf(value) }) : Integer.toString(value);
    }
    else
      str = null;
    return str;
  }

  @Override
  public final int getItemsCount()
  {
    // Both bounds are inclusive, so 0..9 gives 10 items; with maxValue equal to minValue minus one
    // the count is zero and getItem returns null for every index.
    return maxValue - minValue + 1;
  }

  @Override
  public final int getMaxTextLength()
  {
    // Digits of the larger absolute bound; e.g. -12..5 gives "12", length 2, then 3 with the sign.
    int i = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
    // room for the minus sign
    if (minValue < 0)
      i++;
    return i;
  }
}
