/*
 * Background task that builds the area-code lookup map for the contact area-code screen and stores
 * it on the activity, where the text watcher reads it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.manager.db.CountryCodeDao;

class SetAreaCodeTask extends AsyncTask<Object, Object, Object> {
        final SetContactAreaCodeActivity activity;
        final CountryCodeDao areaCodes;
        final int areaCode;

        SetAreaCodeTask(SetContactAreaCodeActivity activity, CountryCodeDao areaCodes, int areaCode) {
            this.activity = activity;
            this.areaCodes = areaCodes;
            this.areaCode = areaCode;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // This is assigned off the main thread. Until it completes, the watcher sees a null
            // map and leaves the country label unchanged.
            activity.areaCodeMap = CountryCodeDao.mapByPhoneCode(areaCode);
            return null;
        }
    }
