/*
 * Shows a splash screen that fades its layout from 0.8 to full opacity, starts push setup and
 * preloads the current month. It then opens TimeMasterActivity, forwarding a VIEW intent's data
 * and any widget date extras. isReady and isCreated are package-visible flags: onCreate enters the
 * main screen immediately only if isReady is already set, and marks isCreated at the end.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.manager.PushHelper;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

public class SplashActivity extends EFragmentActivity {
    private RelativeLayout splashLayout;
    boolean isReady = false;
    boolean isCreated = false;
    private boolean hasEnteredMain = false;

    @Override
    public final boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        this.applyFitsSystemWindows((RelativeLayout) this.findViewById(R.id.root_splash));
        this.splashLayout = (RelativeLayout) this.findViewById(R.id.splash_layout);
        PushHelper.initPush(this);
        Calendar calendar = Calendar.getInstance();
        // get(1) is YEAR and get(2) is the zero-based MONTH, so March gives 2 + 1 = 3.
        ApplicationManager.getInstance().preloadMonthData(calendar.get(1), calendar.get(2) + 1);
        if (this.isReady) {
            this.enterMainScreen();
        }

        this.isCreated = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs each time focus is regained, so the fade and its listener restart on every return
        // to the window.
        if (hasFocus) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(new Animator[]{ObjectAnimator.ofFloat(this.splashLayout, "alpha", new float[]{0.8F, 1.0F})});
            set.setDuration(1000L);
            set.addListener(new SplashListener(this));
            set.start();
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, Back included, so keys cannot dismiss the splash.
        return true;
    }

    /**
     * synchronized together with hasEnteredMain ensures that several callers launch the main
     * screen at most once.
     */
    final synchronized void enterMainScreen() {
        if (!this.hasEnteredMain && !this.isFinishing()) {
            Intent startIntent = this.getIntent();
            String action = startIntent.getAction();
            String data = startIntent.getDataString();
            Intent mainIntent = new Intent(this, TimeMasterActivity.class);
            // Only a VIEW intent with a non-empty data string forwards its URI.
            if ("android.intent.action.VIEW".equals(action) && !TextUtils.isEmpty(data)) {
                mainIntent.setData(startIntent.getData());
            }

            // The three date extras are copied only when the year extra is present; a missing
            // month or date becomes 0.
            if (startIntent.hasExtra("yearFromWidget")) {
                mainIntent.putExtra("yearFromWidget", startIntent.getIntExtra("yearFromWidget", 0));
                mainIntent.putExtra("monthFromWidget", startIntent.getIntExtra("monthFromWidget", 0));
                mainIntent.putExtra("dateFromWidget", startIntent.getIntExtra("dateFromWidget", 0));
            }

            this.startActivity(mainIntent);
            this.overridePendingTransition(R.anim.alpha_out, R.anim.alpha_in);
            this.finish();
            this.hasEnteredMain = true;
        }
    }
}
