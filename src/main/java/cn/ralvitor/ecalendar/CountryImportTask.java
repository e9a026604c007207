/*
 * Runs startup holiday work off the UI thread. It first does a one-time festival load or a country
 * holiday check, then at most one holiday import per day. That import comes either from a stored
 * URL or from an update check whose callback writes result. onPostExecute acts only when that
 * result is true.
 */
package cn.ralvitor.ecalendar;

import android.os.AsyncTask;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.settings.importcountry.CountryHolidayImporter;

/**
 * Background task that performs country holiday auto-check and import.
 */
final class CountryImportTask extends AsyncTask {
    final AppStartupHelper owner;
    boolean result = false;

    CountryImportTask(AppStartupHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The first-run branch and the country-code branch never both run; the country-specific
        // check runs only after the first-run flag has been cleared.
        if (this.owner.prefs.isFirstV4()) {
            AppStartupHelper.loadFestivals(this.owner);
            this.owner.prefs.setFirstV4Done();
        } else if ("JP".equals(CalendarUtils.countryCode) && !this.owner.prefs.hasJpHoliday()) {
            this.owner.checkImportCountry();
        }

        // Check at most once a day.
        if (System.currentTimeMillis() - this.owner.prefs.getLastCheckHolidaysTime() > 86400000L) {
            // The time is stored before importing, so a failed import is not retried until another
            // 24 hours (86400000 ms) have passed.
            this.owner.prefs.setLastCheckHolidaysTime(System.currentTimeMillis());
            String holidayUrl = CalendarPrefs.getInstance(this.owner.context).getHolidayUrl();
            CountryHolidayImporter importer = new CountryHolidayImporter(this.owner.context);
            if (TextUtils.isEmpty(holidayUrl)) {
                // result reflects the callback's save only if the callback has run before
                // doInBackground returns; otherwise false is returned.
                importer.checkForUpdates(new CountryImportCallback(this, importer));
            } else {
                this.result = importer.importCountryHolidays(holidayUrl);
            }
        }

        return Boolean.valueOf(this.result);
    }

    @Override
    protected final void onPostExecute(Object imported) {
        if (((Boolean)imported).booleanValue() && !this.isCancelled() && !this.owner.activity.isFinishing()) {
            ReminderManager.getInstance(this.owner.activity).scheduleAlarm(-1, 5, 2, 999);
            EventBus.getDefault().post(new DataChangedEvent(8));
        }
    }
}
