package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.view.View;

/**
 * A file attachment drawn inline in rich text as its view; keeps the file's path.
 */
public final class FileSpan extends ViewSpan {
    public FileSpan(Context c, View v, String path) {
        super(c, v, path);
    }

    public final String getPath() {
        return getLabel();
    }
}
