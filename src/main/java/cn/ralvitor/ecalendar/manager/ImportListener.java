package cn.ralvitor.ecalendar.manager;

/**
 * Callback interface for importing festival data.
 * <p>
 * Allows receiving notifications when data import has completed successfully
 * or encountered an error.
 */
public interface ImportListener {

    /**
     * Called when the data import completes successfully.
     */
    void onSuccess();

    /**
     * Called when the data import fails.
     */
    void onFailure();
}
