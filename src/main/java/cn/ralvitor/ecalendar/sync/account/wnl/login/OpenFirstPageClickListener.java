/*
 * Opens PhoneFirstActivity on click. The phone and area code are passed only when non-empty, and
 * the source is always passed as the progress type. A null or empty phone or area code leaves that
 * extra absent from the intent.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class OpenFirstPageClickListener implements View.OnClickListener {
    final Activity activity;
    final String phone;
    final String areaCode;
    final String source;

    OpenFirstPageClickListener(Activity activity, String phone, String areaCode,
            String source) {
        this.activity = activity;
        this.phone = phone;
        this.areaCode = areaCode;
        this.source = source;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent = new Intent(this.activity, PhoneFirstActivity.class);
        if (!TextUtils.isEmpty(this.phone)) {
            intent.putExtra(PhoneFirstActivity.phoneTagKey, this.phone);
        }
        if (!TextUtils.isEmpty(this.areaCode)) {
            intent.putExtra(PhoneFirstActivity.areaCodeKey, this.areaCode);
        }
        // source is put even when null, so the progress-type key is always present in the intent.
        intent.putExtra(PhoneFirstActivity.progressTypeTagKey, source);
        this.activity.startActivity(intent);
    }
}
