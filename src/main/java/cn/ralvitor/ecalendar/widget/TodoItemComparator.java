package cn.ralvitor.ecalendar.widget;

import cn.ralvitor.ecalendar.bean.Notice;

import java.util.Comparator;

/**
 * Orders by star, higher first, then by timestamp, larger first. Rows equal on both compare as 0.
 */
final class TodoItemComparator implements Comparator<Object> {
	final TodoRemoteViewsFactory factory;

	TodoItemComparator(TodoRemoteViewsFactory factory) {
		this.factory = factory;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		Notice item1 = (Notice) obj1;
		Notice item2 = (Notice) obj2;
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
