/*
 * Saves the helper's list field, as read when the thread runs, through
 * CountryCacheHelper.saveToCache and drops the boolean result.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

final class CacheSaveThread extends Thread {
    final CountryCacheHelper helper;

    CacheSaveThread(CountryCacheHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public final void run() {
        CountryCacheHelper.saveToCache(this.helper.list);
    }
}
