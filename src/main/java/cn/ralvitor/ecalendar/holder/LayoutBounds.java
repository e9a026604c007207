package cn.ralvitor.ecalendar.holder;

/**
 * 布局及位置信息
 */
public final class LayoutBounds {

    public int count=0;
    public String text="";
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public int offsetX;
    public int offsetY;

    public LayoutBounds(int count) {
        this.count=count;
    }

    public LayoutBounds(String text) {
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
