package cn.ralvitor.ecalendar.holder;

/**
 * The EventBus event posted when app data changes.
 */
public final class DataChangedEvent {

    public int count=0;
    public String text="";
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public int offsetX;
    public int offsetY;

    public DataChangedEvent(int count) {
        this.count=count;
    }

    public DataChangedEvent(String text) {
        this.text=text;
    }

    public final  void setBounds(int StartX, int StartY, int EndX, int EndY) {
        startX = StartX;
        endX = EndX;
        startY = StartY;
        endY = EndY;
    }

    public final void setOffset(int OffsetX, int OffsetY) {
        offsetX = OffsetX;
        offsetY = OffsetY;
    }
}
