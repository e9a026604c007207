/*
 * Holds, as string constants, the fully qualified class names of AgendaFragment and
 * MonthListController, resolved once when the class loads.
 */
package cn.ralvitor.ecalendar.holder;

import cn.ralvitor.ecalendar.ui.adapter2.MonthListController;
import cn.ralvitor.ecalendar.ui.schedule.AgendaFragment;

public final class ActivityNames {

	public final static String scheduleActivityName = AgendaFragment.class.getName();
	public final static String eventDetailActivityName = MonthListController.class.getName();
}
