package cn.ralvitor.ecalendar.tools.wheel;

/**
 * Marks the owner of a WheelDatePickerDialog that may be told of a cancel; it declares nothing.
 */
public interface WheelCancelListener {
}
