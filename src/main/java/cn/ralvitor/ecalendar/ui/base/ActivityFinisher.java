/*
 * Each onFinish call ends the held EFragment4AddActivity through the standard Activity.finish()
 * method.
 */
package cn.ralvitor.ecalendar.ui.base;

final class ActivityFinisher implements FinishListener {
    final EFragment4AddActivity activity;
    ActivityFinisher(final EFragment4AddActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.finish();
    }
}
