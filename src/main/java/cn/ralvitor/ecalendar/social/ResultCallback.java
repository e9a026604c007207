package cn.ralvitor.ecalendar.social;

/**
 * Outcome listener. In these callbacks onFailure receives the reply bean for a server error status
 * and null for a transport failure.
 */
public interface ResultCallback {
    public void onStart();
    public void onSuccess(Object object);
    public void onFailure(Object object);
}
