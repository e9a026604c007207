/*
 * Stores an integer mode and keeps the given text only when the mode is 1 or 2; any other mode
 * leaves the text empty.
 */
package cn.ralvitor.ecalendar.holder;

public final class ModeText {
    public int mode=0;
    private String text="";

    public ModeText(int mode, String s) {
        this.mode = mode;
        switch (this.mode) {
            case 1:
            	text = s;
                break;
            case 2:
                text = s; break;

        }
    }

    public final String getText() {
        return text;
    }
}
