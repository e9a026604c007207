/*
 * Callback that receives one int value through onChanged.
 */
package cn.ralvitor.ecalendar.tools.wheel;

public abstract interface WheelChangeListener
{
  public abstract void onChanged(int value);
}
