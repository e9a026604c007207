package cn.ralvitor.ecalendar.tools.task.view;

/**
 * Told when a SlideSwitch comes to rest on or off.
 */
interface OnSwitchListener {
    void onOpen();

    void onClose();
}
