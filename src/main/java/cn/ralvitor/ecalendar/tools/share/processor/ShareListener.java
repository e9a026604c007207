/*
 * Callbacks a caller attaches to a ShareProcessor. It covers the start of a share, success, and
 * failure with a type code and a message.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

public abstract class ShareListener {

    public abstract void onError(int errorType, String message);

    public abstract void onStart();

    public abstract void onSuccess();
}
