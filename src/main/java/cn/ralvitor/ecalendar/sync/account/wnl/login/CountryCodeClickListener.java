/*
 * Opens CountryCodeActivity for a result when the area-code control is tapped. The chosen code
 * comes back through the host activity's onActivityResult.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.sync.account.CountryCodeActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CountryCodeClickListener implements View.OnClickListener {
    final Activity activity;

    CountryCodeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent = new Intent(this.activity, CountryCodeActivity.class);
        // The host must check for request code 3001 to recognise the reply from the country-code
        // picker.
        this.activity.startActivityForResult(intent, 3001);
    }
}
