/*
 * Forwards each click it receives to GetBackPswActivity.submitInput after passing the click to
 * VdsAgent; the listener keeps no state of its own.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GetBackPswSubmitListener implements View.OnClickListener {
    final GetBackPswActivity activity;

    GetBackPswSubmitListener(GetBackPswActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.submitInput();
    }
}
