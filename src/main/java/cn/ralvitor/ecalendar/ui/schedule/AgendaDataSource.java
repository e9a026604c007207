package cn.ralvitor.ecalendar.ui.schedule;

import cn.ralvitor.ecalendar.ui.base.ActionCallback;

/**
 * Data source of an agenda list.
 */
public interface AgendaDataSource extends ActionCallback {
    /**
     * The scroll listener uses this as the title in all but one position case.
     */
    String getTitle();
}
