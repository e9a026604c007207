/*
 * Runs the resend wait on PhoneFastLoginActivity. On each tick it disables the identify button and
 * shows the seconds left. When time runs out it restores the retry label and makes that button and
 * the done button usable again.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.os.CountDownTimer;

import im.ecloud.ecalendar.pro.R;

final class ResendCountDownTimer extends CountDownTimer {
    final PhoneFastLoginActivity activity;

    public ResendCountDownTimer(PhoneFastLoginActivity activity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    public void onFinish() {
        this.activity.identifyButton.setText(this.activity.getString(R.string.identify_again));
        this.activity.identifyButton.setClickable(true);
        this.activity.identifyButton.setEnabled(true);
        this.activity.btn_done.setClickable(true);
    }

    /**
     * Integer division truncates, so 59,400 ms remaining shows as 59 followed by the localised
     * seconds suffix.
     */
    public void onTick(long millisUntilFinished) {
        this.activity.identifyButton.setClickable(false);
        this.activity.identifyButton.setEnabled(false);
        this.activity.identifyButton.setText((millisUntilFinished / 1000) + this.activity.getString(R.string.second));
    }
}
