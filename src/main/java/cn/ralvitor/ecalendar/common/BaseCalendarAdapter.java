/*
 * Abstract list adapter base that adds a public selection-mode flag, off by default.
 */
package cn.ralvitor.ecalendar.common;

import android.widget.BaseAdapter;

abstract public class BaseCalendarAdapter extends BaseAdapter{
	public boolean selectMode = false;
}
