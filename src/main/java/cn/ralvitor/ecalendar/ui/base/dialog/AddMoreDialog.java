/*
 * Shows a full-screen dialog with three entries (a note, a to-do and a birthday). Each entry
 * starts its own activity and then closes the dialog. The constructor inflates the layout, sends
 * the taps of every entry and of the backdrop to onClick, and builds one enter animation per
 * entry. It keeps the entries and their animations in the same order in menuItems and
 * animationSets. show hides all three entries and, 200 ms later, posts message 1 to the handler
 * built with this dialog; both arrays are package-visible for that handler. Tapping the backdrop
 * only dismisses.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.AddStats;
import cn.ralvitor.ecalendar.settings.skin.AddBirthdayActivity;
import cn.ralvitor.ecalendar.tools.notebook.AddEditNoteActivity;
import cn.ralvitor.ecalendar.tools.todo.AddEditTodoActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

/**
 * 添加日程入口对话框
 */
public final class AddMoreDialog extends Dialog implements View.OnClickListener {
    /**
     * 记事本
     */
    private LinearLayout noteLayout;
    /**
     * 日程
     */
    private LinearLayout scheduleLayout;
    /**
     * 生日
     */
    private LinearLayout birthdayLayout;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 当前日期
     */
    private Calendar calendar;

    /**
     * The order is note, schedule, birthday; index i here and index i in animationSets refer to
     * the same view.
     */
    final View[] menuItems;

    /** 展开的动画集 */
    final AnimationSet[] animationSets;

    /** 消息处理 */
    Handler handler = new StepAnimHandler(this);

    private RelativeLayout contentView;

    /** 降低背景的透明度 */
    private ImageView fadeView;

    public AddMoreDialog(Context context) {
        super(context, R.style.transcutestyle_white);
        this.context = context;
        // The date is captured once, here. The note entry passes it on, so it is the date when the
        // dialog was built, not when the entry is tapped.
        calendar = Calendar.getInstance();

        contentView = (RelativeLayout)LayoutInflater.from(this.context).inflate(R.layout.dialog_add_more_schedule, null);
        setContentView(contentView);

        Window window = getWindow();
        // -1 for both sizes is MATCH_PARENT, so the window fills the screen and the backdrop can
        // catch taps anywhere outside the entries.
        window.setLayout(-1, -1);

        fadeView = (ImageView)contentView.findViewById(R.id.iv_fade);
        fadeView.setOnClickListener(this);

        scheduleLayout = (LinearLayout)contentView.findViewById(R.id.ll_add_schedule);
        scheduleLayout.setOnClickListener(this);

        birthdayLayout = (LinearLayout)contentView.findViewById(R.id.ll_add_birthday);
        birthdayLayout.setOnClickListener(this);

        noteLayout = (LinearLayout)contentView.findViewById(R.id.ll_add_note);
        noteLayout.setOnClickListener(this);

        menuItems = new View[] { noteLayout, scheduleLayout, birthdayLayout };
        // Each animation reads its view's on-screen position at this point, so its start offset is
        // fixed when the dialog is constructed.
        animationSets = new AnimationSet[] {
            createEnterAnimation(menuItems[0]), createEnterAnimation(menuItems[1]),
            createEnterAnimation(menuItems[2])
        };
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent;

        switch (view.getId()) {
        // 取消
        case R.id.iv_fade:
            dismiss();
            break;

        case R.id.ll_add_schedule:
            intent = new Intent(context, AddEditTodoActivity.class);
            context.startActivity(intent);
            dismiss();
            AddStats.logEvent("addMore", "clickTodo");
            break;

        case R.id.ll_add_birthday:
            intent = new Intent(context, AddBirthdayActivity.class);
            context.startActivity(intent);
            dismiss();
            AddStats.logEvent("addMore", "clickBirthday");
            break;

        case R.id.ll_add_note:
            intent = new Intent(context, AddEditNoteActivity.class);
            intent.putExtra("year", calendar.get(Calendar.YEAR));
            // Calendar.MONTH counts from 0, so 1 is added: March is held as 2 and sent as 3.
            intent.putExtra("month", calendar.get(Calendar.MONTH) + 1);
            intent.putExtra("date", calendar.get(Calendar.DATE));
            context.startActivity(intent);
            dismiss();
            AddStats.logEvent("addMore", "clickNote");
            break;

        default:
            break;
        }
    }

    @Override
    public final void show() {
        super.show();
        // The entries are hidden first so that none is seen before its animation starts; fillAfter
        // then keeps each one at full size and opacity after its animation ends.
        noteLayout.setVisibility(View.INVISIBLE);
        scheduleLayout.setVisibility(View.INVISIBLE);
        birthdayLayout.setVisibility(View.INVISIBLE);
        // Message 1 with arg1 set to 0 reaches the handler built with this dialog 200 ms after the
        // dialog appears.
        Message message = handler.obtainMessage(1);
        message.arg1 = 0;
        handler.sendMessageDelayed(message, 200);
        AddStats.logEvent("addMore", "open");
    }

    /**
     * 创建入场动画
     *
     * @param targetView
     *            目标视图
     * @return 创建好的动画集
     */
    private static AnimationSet createEnterAnimation(View targetView) {
        // The entry starts below its final place by pageEnd minus its top on screen, then moves up
        // into place. For example, a pageEnd of 1920 and a top of 1500 give a start 420 px lower.
        int pageEnd = AppConfig.pageEnd;
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        float distance = pageEnd - location[1];
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // A tension of 1.0 makes the set run slightly past its end values before it settles.
        // Because the set is built with true, this one interpolator drives the scale, fade and
        // move over the shared 300 ms.
        OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1.0f);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, distance, 0);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(300);
        animationSet.setInterpolator(overshootInterpolator);
        animationSet.setFillAfter(true);

        return animationSet;
    }
}
