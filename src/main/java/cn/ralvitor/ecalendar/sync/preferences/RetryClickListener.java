/*
 * Handles the continue button of the account-exists dialog by logging in with the credentials just
 * used to register. It refills both fields with the stored account and password, then starts
 * LoginThread only when a network is available, and otherwise shows a network toast.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class RetryClickListener implements View.OnClickListener {

    final RegistHandler registHandler;

    RetryClickListener(RegistHandler rh) {
        registHandler = rh;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        EmailRegistActivity activity = registHandler.activity;
        activity.accountEdit.setText(activity.account);
        activity.passwordEdit.setText(activity.password);
        if (CalendarUtils.isNetworkAvailable(activity.appContext)) {
            new LoginThread(activity, activity.account, activity.password).start();
        } else {
            CalendarUtils.showToast(activity, R.string.netException);
        }
    }
}
