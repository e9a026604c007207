package cn.ralvitor.ecalendar.sync.account.wnl.login;

/**
 * Marks the share waiting for a Weibo sign-in (see OauthTokenManager.launchSinaLogin).
 */
public interface ShareSession {
}
