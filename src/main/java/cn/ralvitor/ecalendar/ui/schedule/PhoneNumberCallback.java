package cn.ralvitor.ecalendar.ui.schedule;

/**
 * Callback for changes to the phone number rows.
 */
public interface PhoneNumberCallback {

    /**
     * position is the adapter row index. The number arrives trimmed from the Enter-key listener.
     */
    void onChange(int position, String phoneNumber);

    void onDelete(int position);
}
