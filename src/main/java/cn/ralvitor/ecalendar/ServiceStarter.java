package cn.ralvitor.ecalendar;

import android.content.Intent;

import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.service.MyService;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.update.UpdateController;

/**
 * Runs the update check and user info request when online, then starts the background services.
 */
final class ServiceStarter implements Runnable {
    final AppStartupHelper owner;

    ServiceStarter(AppStartupHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Update check, user info request and login guide need the network; the two services, the
        // holiday import and the hourly check start either way.
        if (NetworkUtils.isNetworkConnected(owner.context)) {
            new UpdateController().checkUpdate(owner.context);
            owner.requestUserInfo();
            AppStartupHelper.showLoginGuideIfNeeded(owner);
        }
        owner.context.startService(new Intent(owner.context, SynService.class));
        owner.context.startService(new Intent(owner.context, MyService.class));
        AppStartupHelper.startLoadTask(owner);
        AppStartupHelper.runHourlyCheck(owner);
    }
}
