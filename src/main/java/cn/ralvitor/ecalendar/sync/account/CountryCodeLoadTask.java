/*
 * Loads the country list in the background in the language that matches the device locale. It
 * sorts the countries by name and the index letters alphabetically, then gives the letters to the
 * side bar. onPostExecute refreshes the list on the UI thread. Results are written straight into
 * the activity's fields, not returned through the task result.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.os.AsyncTask;

import cn.ralvitor.ecalendar.manager.db.CountryCodeDao;

import java.util.Collections;

final class CountryCodeLoadTask extends AsyncTask<Object, Object, Object> {
  final CountryCodeActivity activity;

  CountryCodeLoadTask(CountryCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    String lang = activity.appContext.getResources().getConfiguration().locale.getLanguage();
    String country = activity.appContext.getResources().getConfiguration().locale.getCountry();
    // The code is 1 for any non-Chinese language, 2 for zh with country CN, and 3 for other zh
    // locales such as zh_TW.
    int langCode = 1;
    if ("zh".equals(lang)) {// 中文
      if ("CN".equals(country)) {// 中国大陆
        langCode = 2;
      } else {// 其他中文地区
        langCode = 3;
      }
    }
    CountryCodeDao.getInstance(activity.appContext);
    // activity.codes is passed to this call, then sorted and copied into the side bar below.
    activity.countries = CountryCodeDao.listCountriesWithLetters(langCode, activity.codes);
    Collections.sort(activity.countries, new CountryNameComparator(this));
    Collections.sort(activity.codes, new CountryKeyComparator(this));

    // The side bar's letters are replaced, not appended to, so a reload does not duplicate them.
    activity.sideBar.letters.clear();
    activity.sideBar.letters.addAll(activity.codes);
    return null;
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute(result);
    CountryCodeActivity.refreshCountryList(activity);
  }
}
