/*
 * Renames the picked image files on a worker thread and rebuilds the activity's selectedPaths from
 * the new names. It shows the loading view through message 1 and clears selectedPaths. It then
 * renames each path in input order to a timestamp name and records AppConfig.iconDir plus that
 * name. At the end it sends message 3 so that ImageDealHandler returns or processes the list.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.ImageFileCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

final class ImageSaveThread extends Thread {
    final DealImageActivity activity;
    final ArrayList paths;

    ImageSaveThread(DealImageActivity activity, ArrayList arrayList) {
        this.activity = activity;
        paths = arrayList;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(1);
        // The list is cleared before the loop, so afterwards it holds only the renamed paths.
        activity.selectedPaths.clear();
        Iterator it = this.paths.iterator();
        long lastTime = 0;
        while (it.hasNext()) {
            String path = (String) it.next();
            try {
                // Millisecond timestamp, kept distinct within this batch, plus the original
                // extension, e.g. "a/b.jpg" at time 12345 ms becomes "12345.jpg". A path without
                // a dot makes substring throw, which lands in the catch.
                long time = new Date().getTime();
                // Two files handled in the same millisecond 12345 become 12345.jpg and 12346.jpg.
                // lastTime can run ahead of the clock, and the comparison still keeps the later
                // names increasing.
                if (time <= lastTime) {
                    time = lastTime + 1;
                }
                lastTime = time;
                String filename = "" + time + path.substring(path.lastIndexOf("."));
                ImageFileCache.renameFile(path, filename);
                StringBuilder stringBuilder = new StringBuilder();
                // The stored path is AppConfig.iconDir joined to the new name, not the file's
                // original directory.
                stringBuilder.append(AppConfig.iconDir).append(filename);
                activity.selectedPaths.add(stringBuilder.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // A path that fails is left out of selectedPaths and message 4 is sent. The loop
                // then goes on with the next path, and message 3 is still sent at the end.
                activity.handler.sendEmptyMessage(4);
            }
        }
        activity.handler.sendEmptyMessage(3);
    }
}
