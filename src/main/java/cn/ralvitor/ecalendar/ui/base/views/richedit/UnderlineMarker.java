package cn.ralvitor.ecalendar.ui.base.views.richedit;

/**
 * Zero-width marker for an open <u>; closes as UnderlineSpan.
 */
class UnderlineMarker {
    private UnderlineMarker() {
    }

    UnderlineMarker(byte b) {
        this();
    }
}
