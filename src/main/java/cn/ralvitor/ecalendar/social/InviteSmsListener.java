/*
 * Receives the outcome of an SMS invite, with no result data either way.
 */
package cn.ralvitor.ecalendar.social;

public interface InviteSmsListener {
    void onSuccess();

    void onFailure();
}
