/*
 * Runs the resend countdown for the verification-code button on PhoneFirstActivity, ticking once a
 * second.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.os.CountDownTimer;

import im.ecloud.ecalendar.pro.R;

final class IdentifyCountDownTimer extends CountDownTimer {
    final PhoneFirstActivity activity;

    @Override
    public final void onFinish() {
        this.activity.identifyButton.setText(this.activity.getString(R.string.identify_again));
        this.activity.identifyButton.setClickable(true);
        this.activity.identifyButton.setEnabled(true);
        this.activity.doneButton.setClickable(true);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.activity.identifyButton.setClickable(false);
        this.activity.identifyButton.setEnabled(false);
        this.activity.identifyButton.setText((millisUntilFinished / 1000) + this.activity.getString(R.string.second));
    }

    public IdentifyCountDownTimer(PhoneFirstActivity activity, long millisInFuture) {
        super(millisInFuture, 1000);
        this.activity = activity;
    }
}
