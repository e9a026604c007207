/*
 * Loads the group logo. A non-empty path is decoded by loadScaledBitmap with screenWidth through
 * an ImageLoader on AppConfig.iconDir, created on first use. A null or empty path clears
 * logoBitmap. In either case message 51 then asks the handler to display the result.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.ImageLoader;

final class LoadImageTask implements Runnable {
    LoadImageTask(NoteAddGroupActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }
    
    final NoteAddGroupActivity activity;	
    final String path;
    
    @Override
    public final void run() {
        if (!TextUtils.isEmpty(path)) {
            if (activity.bitmapDecoder == null) {
                activity.bitmapDecoder = new ImageLoader(AppConfig.iconDir);
            }
            activity.logoBitmap = activity.bitmapDecoder.loadScaledBitmap(path, (int) activity.screenWidth);
        } else {
            activity.logoBitmap = null;
        }
        activity.handler.sendEmptyMessage(51);
    }
}
