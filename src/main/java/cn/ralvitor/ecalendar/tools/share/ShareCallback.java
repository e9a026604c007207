/*
 * Result callback for the Facebook and Twitter share calls made from background threads.
 */
package cn.ralvitor.ecalendar.tools.share;

/**
 * 分享结果回调
 */
public abstract class ShareCallback {

	public abstract void onSuccess();

	public abstract void onError(String message);
}
