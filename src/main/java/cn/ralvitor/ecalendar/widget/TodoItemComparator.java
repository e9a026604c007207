/*
 * Orders to-do Notice items with the higher star value first, then the larger timestamp first;
 * items equal in both compare as 0.
 */
package cn.ralvitor.ecalendar.widget;

import cn.ralvitor.ecalendar.bean.Notice;

import java.util.Comparator;

final class TodoItemComparator implements Comparator<Object> {
	final TodoRemoteViewsFactory factory;

	TodoItemComparator(TodoRemoteViewsFactory factory) {
		this.factory = factory;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		Notice item1 = (Notice) lhs;
		Notice item2 = (Notice) rhs;
		// For example, star 1 sorts before star 0, and with equal stars a timestamp of 200 sorts
		// before 100.
		if (item1.star < item2.star)
			return 1;
		if (item1.star > item2.star)
			return -1;
		if ((item1.timestamp < item2.timestamp))
			return 1;
		if ((item1.timestamp > item2.timestamp))
			return -1;
		return 0;
	}
}
