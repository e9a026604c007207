/*
 * Reports the click to VdsAgent and then finishes the country code screen without setting a
 * result.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CountryCodeCloseListener implements View.OnClickListener {
  final CountryCodeActivity activity;

  CountryCodeCloseListener(CountryCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  @Instrumented
  public final void onClick(View v) {
    VdsAgent.onClick(this, v);
    activity.finish();
  }
}
