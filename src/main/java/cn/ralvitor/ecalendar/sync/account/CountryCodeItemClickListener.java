/*
 * Returns the tapped country's phone code to the calling screen. The code goes into the "areacode"
 * extra as a string, the same string is stored through SettingsManager.setSkinName, and the
 * activity finishes with RESULT_OK.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CountryInfo;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CountryCodeItemClickListener implements AdapterView.OnItemClickListener {
  final CountryCodeActivity activity;

  CountryCodeItemClickListener(CountryCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  @Instrumented
  public final void onItemClick(AdapterView<?> prt, View v, int pos, long id) {
    VdsAgent.onItemClick(this, prt, v, pos, id);
    // pos indexes activity.countries directly, so that list must be in the same order as the rows
    // the adapter shows.
    CountryInfo countryInfo = activity.countries.get(pos);
    Intent intent = new Intent();
    intent.putExtra("areacode", String.valueOf(countryInfo.phoneCode));
    SettingsManager.getInstance(activity.appContext).setSkinName(String.valueOf(activity.countries.get(pos).phoneCode));
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
