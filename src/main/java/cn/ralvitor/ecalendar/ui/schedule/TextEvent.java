package cn.ralvitor.ecalendar.ui.schedule;

/**
 * Event carrying a text.
 */
public final class TextEvent {
    public String text;

    /**
     * Created by the agenda scroll listener with the title for the top visible item.
     */
    public TextEvent(String text) {
        this.text = text;
    }
}
