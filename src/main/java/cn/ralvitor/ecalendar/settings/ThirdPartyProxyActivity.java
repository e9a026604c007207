/*
 * Trampoline screen that builds a launch intent from its extras and fires it shortly after the
 * window gains focus. The "packageName" extra must be present. The value "baidu" builds a VIEW
 * intent for a web address carrying the baiduTradeId string. Any other non-empty package with a
 * non-empty "appActivityName" builds an explicit launcher intent for that component. Otherwise
 * launchIntent stays empty. onWindowFocusChanged posts a StartProxyRunnable after 50 ms.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import im.ecloud.ecalendar.pro.R;

public class ThirdPartyProxyActivity extends EFragmentActivity {
    /**
     * Filled in onCreate and read later through this package-visible field.
     */
    final Intent launchIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String packageName = intent.getStringExtra("packageName");
        String activityName = intent.getStringExtra("appActivityName");
        if (packageName.equals("baidu")) {
            Uri uri = Uri.parse("http://m.baidu.com?from=" + getString(R.string.baiduTradeId));
            launchIntent.setAction("android.intent.action.VIEW");
            launchIntent.setData(uri);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (!packageName.equals("") && !activityName.equals("")) {
            launchIntent.setComponent(new ComponentName(packageName, activityName));
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
    }

    @Override
    public final boolean isGestureEnabled() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The post is made each time focus is gained, not only the first time.
            new Handler().postDelayed(new StartProxyRunnable(this), 50);
        }
    }
}
