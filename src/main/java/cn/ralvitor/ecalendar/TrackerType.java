package cn.ralvitor.ecalendar;

/**
 * Tracker types.
 */
public enum TrackerType {
    /**
     * The only tracker type, so switches over this enum have a single case.
     */
    APP_TRACKER
}
