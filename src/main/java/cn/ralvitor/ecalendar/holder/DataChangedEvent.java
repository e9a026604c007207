/*
 * Carries one data-change notice: a numeric cause or a text, whichever constructor was used, with
 * the other left at its default (0 or ""). setData and setLabel fill in the changed item and its
 * label afterwards; fields never set stay 0.
 */
package cn.ralvitor.ecalendar.holder;

/**
 * The EventBus event posted when app data changes.
 */
public final class DataChangedEvent {

    public int cause=0;
    public String text="";
    public int dataId;
    public int dataFlag;
    public int lineType;
    public int subCatId;
    public int labelId;
    public int labelIndex;

    public DataChangedEvent(int cause) {
        this.cause=cause;
    }

    public DataChangedEvent(String text) {
        this.text=text;
    }

    public final  void setData(int dataId, int dataFlag, int lineType, int subCatId) {
        this.dataId = dataId;
        this.lineType = lineType;
        this.dataFlag = dataFlag;
        this.subCatId = subCatId;
    }

    public final void setLabel(int labelId, int labelIndex) {
        this.labelId = labelId;
        this.labelIndex = labelIndex;
    }
}
