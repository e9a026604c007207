/*
 * One advance-notice option: its label, selection flag and advance time.
 */
package cn.ralvitor.ecalendar.settings;

/**
 * 提醒时间
 */
public final class NoticeAdvanceItem {
    public String text = "";
    public boolean selected = false;
    public long advanceTime = 0;
}
