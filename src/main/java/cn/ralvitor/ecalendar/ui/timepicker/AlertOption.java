/*
 * One selectable reminder choice: its display label, offset in seconds (-1 meaning none), and tick
 * state.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

public final class AlertOption {
    public boolean selected;
    public long seconds;
    final NormalAlertTypeDialog owner;
    public String label;

    public AlertOption(NormalAlertTypeDialog dialog) {
        this.owner = dialog;
        this.label = "";
    }
}
