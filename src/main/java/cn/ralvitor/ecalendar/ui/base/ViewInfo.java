/*
 * Plain holder pairing a view with its position and id.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.view.View;

final class ViewInfo {
	public View view;
	public int position;
	public long id;
}
