package cn.ralvitor.ecalendar.tools.imagescroll;

/**
 * Told when a single tap on a PhotoView asks to close the picture.
 */
public interface OnCloseListener {
    void onClosed();
}
