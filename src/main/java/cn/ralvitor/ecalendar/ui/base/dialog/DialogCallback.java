/*
 * Empty marker type; FourButtonDialog holds a field of this type.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

public interface DialogCallback {
}
