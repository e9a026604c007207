/*
 * Bridges the importer's update check back into CountryImportTask: on a successful, non-null
 * result it saves the selected holidays and stores the save outcome in the task's result field,
 * which the task later returns.
 */
package cn.ralvitor.ecalendar;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.settings.importcountry.CountryHolidayImporter;
import cn.ralvitor.ecalendar.settings.importcountry.CountryItem;
import cn.ralvitor.ecalendar.settings.importcountry.ImportCallback;

final class CountryImportCallback implements ImportCallback {
    final CountryImportTask task;
    final CountryHolidayImporter importer;

    CountryImportCallback(CountryImportTask task, CountryHolidayImporter importer) {
        this.task = task;
        this.importer = importer;
    }

    @Override
    public final void onImportResult(boolean success, ArrayList<CountryItem> list) {
        if (success && list != null) {
            this.task.result = this.importer.saveSelectedHolidays(list);
        }
    }
}
