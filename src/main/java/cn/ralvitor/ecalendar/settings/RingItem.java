/*
 * One selectable ring: display title, subtitle and file path, plus the owning activity. The
 * one-argument constructor leaves all three strings null so they can be set later.
 */
package cn.ralvitor.ecalendar.settings;

/**
 * 铃声
 */
public final class RingItem {
    final NewChooseRingActivity activity;
    public String title;
    public String subtitle;
    public String path;

    public RingItem(NewChooseRingActivity activity, String title, String subtitle,
            String path) {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.path = path;
    }

    public RingItem(NewChooseRingActivity activity) {
        this.activity = activity;
    }
}
