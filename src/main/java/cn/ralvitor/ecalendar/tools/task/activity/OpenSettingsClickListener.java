/*
 * Positive button of the permission dialog. It closes the dialog and opens system settings so
 * contact access can be granted.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class OpenSettingsClickListener implements View.OnClickListener {
    final ContactHandler handler;

    OpenSettingsClickListener(ContactHandler handler) {
        this.handler = handler;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        handler.activity.customDialog.dismiss();
        Intent intent;
        // Before Android M, the general settings screen opens. From M on, the intent targets this
        // app's details page through a package: URI built from the app's package name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            intent = new Intent("android.settings.SETTINGS");
        else
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", handler.activity.activity.getPackageName(), null));
        intent.addFlags(0x10000000);
        handler.activity.startActivity(intent);
    }
}
