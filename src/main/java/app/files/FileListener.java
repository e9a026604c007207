/*
 * Callback interface pairing a per-File notification with a no-argument completion notification.
 */
package app.files;

import java.io.File;

public interface FileListener {

    void onFileReady(File file);

    void onComplete();
}
