/*
 * Reports the click to VdsAgent and then sends the unbind request through the activity's
 * unbindRequester with the activity's context.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UnbindClickListener implements View.OnClickListener {
  final UnbindTipActivity activity;

  UnbindClickListener(UnbindTipActivity activity) {
    this.activity = activity;
  }

  @Override
  @Instrumented
  public final void onClick(View v) {
    VdsAgent.onClick(this, v);
    activity.unbindRequester.unbindAccount(activity.context);
  }
}
