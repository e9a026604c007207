package cn.ralvitor.ecalendar;

/**
 * Callback interface notified when data for a specific month is loaded.
 */
public interface OnSelectedListener {
    /**
     * Invoked when data for the given month is ready.
     *
     * @param year  Calendar year.
     * @param month Month of the loaded data.
     */
    void onSelected(int year, int month);
}
