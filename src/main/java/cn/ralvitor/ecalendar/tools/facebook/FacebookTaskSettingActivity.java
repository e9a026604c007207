/*
 * Settings screen with two tick rows that toggle whether Facebook data is shown: the birthday row
 * uses key 1 and the event row uses key 2, both stored in CalendarPrefs. A click flips the stored
 * flag at once and sends 1000 or 1001 to FacebookTaskSettingHandler, which redraws the matching
 * tick from the stored value. When the user leaves through the back key or the back button, a
 * FacebookTaskChangedEvent is posted on EventBus if either row's local toggle is on.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.event.model.FacebookTaskChangedEvent;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import de.greenrobot.event.EventBus;

import im.ecloud.ecalendar.pro.R;

public class FacebookTaskSettingActivity extends EFragmentActivity implements View.OnClickListener {

    private Activity activity;
    private View btnBack;
    private LinearLayout birthdayLayout;
    private LinearLayout eventLayout;
    /**
     * Package-visible so that FacebookTaskSettingHandler can change their images.
     */
    ImageView birthdayTick;
    ImageView eventTick;
    private LinearLayout rootLayout;

    /**
     * Shared with the handler, which reads the flags to choose each tick image.
     */
    CalendarPrefs settings;
    /**
     * These track whether each row was toggled an odd number of times during this visit, not the
     * stored value: tapping a row twice returns its field to false, so no event is posted for it.
     */
    private boolean birthdaySelected = false;
    private boolean eventSelected = false;
    private Handler handler = new FacebookTaskSettingHandler(this);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_task_setting);
        activity = this;
        settings = CalendarPrefs.getInstance(activity.getApplicationContext());
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        applyStatusBarPadding(rootLayout);
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        birthdayLayout = (LinearLayout) findViewById(R.id.ll_select_bir);
        birthdayLayout.setOnClickListener(this);
        eventLayout = (LinearLayout) findViewById(R.id.ll_select_event);
        eventLayout.setOnClickListener(this);
        birthdayTick = (ImageView) findViewById(R.id.imageView_select_bir);
        eventTick = (ImageView) findViewById(R.id.imageView_select_event);
        // The initial ticks come from the stored flags, so the screen shows earlier choices.
        birthdayTick.setImageResource(settings.isFacebookDataShow(1) ? R.drawable.tick_on : R.drawable.tick_off);
        eventTick.setImageResource(settings.isFacebookDataShow(2) ? R.drawable.tick_on : R.drawable.tick_off);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on its down action finishes the screen and may post the change event; the super
        // call still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishAndNotify();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishAndNotify() {
        // An event is posted only if at least one row's net toggle count is odd.
        if (birthdaySelected || eventSelected) {
            EventBus.getDefault().post(new FacebookTaskChangedEvent());
        }
        finish();
    }

    @Override @Instrumented public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view == btnBack) {
            finishAndNotify();
        } else if (view == birthdayLayout) {
            birthdaySelected = !birthdaySelected;
            // The stored flag is inverted from its current value rather than set from
            // birthdaySelected, so it stays correct when it started out true.
            settings.setFacebookDataShow(!settings.isFacebookDataShow(1), 1);
            // The tick is redrawn by the handler from the stored flag, not here.
            handler.sendEmptyMessage(1000);
        } else if (view == eventLayout) {
            eventSelected = !eventSelected;
            settings.setFacebookDataShow(!settings.isFacebookDataShow(2), 2);
            handler.sendEmptyMessage(1001);
        }
    }
}
