package cn.ralvitor.ecalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Refreshes the personal center when the user-info-changed broadcast arrives.
 */
public class PersonalCenterActivity$LoginReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("im.ecloud.ecalendar.pro_CN_ETOUCH_USERINFO_CHANGED".equals(action)) {
            // Rows are made visible first, because updateProfileViews only ever hides them. The
            // two updates that follow then hide whatever does not apply.
            this.host.phoneLayout.setVisibility(View.VISIBLE);
            this.host.emailLayout.setVisibility(View.VISIBLE);
            this.host.wechatLayout.setVisibility(View.VISIBLE);
            this.host.oauthLayout.setVisibility(View.VISIBLE);
            this.host.updateProfileViews();
            this.host.updateBindingViews();
        }
    }

    public PersonalCenterActivity$LoginReceiver(PersonalCenterActivity activity) {
        super();
        this.host = activity;
    }

    final PersonalCenterActivity host;
}
