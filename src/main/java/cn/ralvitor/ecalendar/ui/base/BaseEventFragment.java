/*
 * A fragment base class that registers with EventBus in onCreate and unregisters in onDestroy,
 * receiving DataChangedEvent through onEvent. An accepted event is handled at once while the
 * fragment is resumed. Otherwise it is only marked as pending, and the next onResume runs
 * onLazyLoad. Nothing here sets created, so events are dropped and pending loads never run until a
 * subclass or caller sets it to true.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.common.MLog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 通过 EventBus 接收消息，页面不可见时收到的数据请求在页面可见后再执行
 */

@Instrumented
public abstract class BaseEventFragment extends Fragment {
    /**
     * Follows the resume state, not the visible hint: true after onResume, false from onPause.
     */
    public boolean userVisible = false;
    public boolean created = false;
    /**
     * Set by an accepted but unhandled event or by requestLoad; consumed by the next visible
     * transition.
     */
    private boolean pendingLoad = false;
    private final int priority;

    public BaseEventFragment() {
        this.priority = Integer.MAX_VALUE;
    }

    /**
     * Lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration delivers an earlier sticky DataChangedEvent right away, and it is
        // ignored unless created is already true.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Runs after super.onResume so a deferred load sees a fully resumed fragment.
        updateVisibleState(true);
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        // Cleared before super.onPause so events arriving during or after pausing are deferred
        // instead of handled.
        updateVisibleState(false);
        super.onPause();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void updateVisibleState(boolean visible) {
        userVisible = visible;
        // The lazy load runs only when both flags hold, and the pending flag is cleared after it,
        // so several deferred events produce one onLazyLoad.
        if (userVisible && created) {
            if (pendingLoad) {
                onLazyLoad();
                pendingLoad = false;
            }
        }
    }

    /**
     * EventBus finds this handler by its onEvent name; a null event.text throws here.
     */
    public void onEvent(DataChangedEvent event) {
        if(created){
            MLog.e("Ace", getClass().getName() + "---onEvent--接受消息:" + event.cause + " type:" + event.lineType);

            String  name = getClass().getName();
            // An event whose text equals this fragment's class name cancels any pending load and
            // is never handled.
            if(event.text.equals(name)){
                pendingLoad = false;
            }else {
                // Overwritten, not combined: a later rejected event erases an earlier pending
                // request.
                pendingLoad = acceptsEvent(event);
                boolean handled = userVisible && pendingLoad;
                if (userVisible && pendingLoad) {
                    handleEvent(event);
                    pendingLoad = false;
                }

                // Type 2 ignores visibility and acceptsEvent. If it was already handled above
                // while visible, it is not handled again.
                if(event.cause == 2 && !handled){//类型为 2 的消息始终处理
                    handleEvent(event);
                }
            }
        }
    }

    public abstract void onLazyLoad();

    public abstract void handleEvent(DataChangedEvent event);
    public abstract boolean acceptsEvent(DataChangedEvent event);



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Only marks the load; it runs at the next onResume, not immediately, even if already visible.
     */
    public final void requestLoad() {
        this.pendingLoad = true;
    }
}
