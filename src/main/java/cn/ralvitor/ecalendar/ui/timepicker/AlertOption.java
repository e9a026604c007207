package cn.ralvitor.ecalendar.ui.timepicker;

public final class AlertOption {
    public boolean selected;
    /**
     * -1 marks the "no alert" entry. label starts as "" and is never null.
     */
    public long seconds;
    final AlertTypeDialog2 owner;
    public String label;

    public AlertOption(AlertTypeDialog2 dialog) {
        this.owner = dialog;
        this.label = "";
    }
}
