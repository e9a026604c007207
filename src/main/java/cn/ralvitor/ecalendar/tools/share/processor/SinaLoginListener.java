/*
 * Login session object that SinaShare hands to launchSinaLogin, keeping a reference to the
 * SinaShare that started the login.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

import cn.ralvitor.ecalendar.sync.account.wnl.login.ShareSession;

final class SinaLoginListener implements ShareSession {
    final SinaShare share;

    SinaLoginListener(SinaShare paramSinaShare) {
        share = paramSinaShare;
    }

}
