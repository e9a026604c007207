/*
 * Background thread that deletes each segment file listed in the owning RecordFragment's
 * segmentPaths, skipping any path whose file no longer exists.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import java.io.File;

final class CleanupThread
extends Thread {
    final boolean includeCurrent;
    final RecordFragment owner;

    CleanupThread(RecordFragment recordFragment) {
        this.owner = recordFragment;
        this.includeCurrent = false;
    }

    @Override
    public final void run() {
        super.run();
        // includeCurrent is final and the constructor sets it to false, so currentPath is never
        // appended here.
        if (this.includeCurrent) {
            this.owner.segmentPaths.add(this.owner.currentPath);
        }
        for (int i = 0; i < this.owner.segmentPaths.size(); ++i) {
            File file = new File(this.owner.segmentPaths.get(i));
            if (!file.exists()) continue;
            file.delete();
        }
    }
}
