package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;

/**
 * After a quick-added picture note is saved, closes the screen with RESULT_OK.
 */
final class SaveCompleteThread extends Thread {
    final DealImageActivity activity;

    SaveCompleteThread(DealImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }
}
