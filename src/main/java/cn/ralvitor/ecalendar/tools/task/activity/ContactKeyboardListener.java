package cn.ralvitor.ecalendar.tools.task.activity;

import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

import cn.ralvitor.ecalendar.common.MLog;

final class ContactKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SelectLocalContactActivity activity;
    private final int minThreshold = 100;
    private final Rect visibleFrame = new Rect();
    private final int thresholdPx;

    ContactKeyboardListener(SelectLocalContactActivity selectlocalcontactactivity) {
        activity = selectlocalcontactactivity;
        int i;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            i = 48;
        else
            i = 0;
        // The threshold is 100 dp, or 148 dp from Lollipop on.
        thresholdPx = minThreshold + i;
    }

    @Override
    public void onGlobalLayout() {
        boolean flag = true;
        // Unit 1 is dp, so 148 dp at density 3 gives 444 px; the value is recomputed on every
        // layout.
        int i = (int) TypedValue.applyDimension(1, thresholdPx, activity.appContext.getResources().getDisplayMetrics());
        activity.rootLayout.getWindowVisibleDisplayFrame(visibleFrame);
        // the keyboard counts as open when the hidden height reaches the threshold
        if (activity.rootLayout.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top) < i) {
            flag = false;
        }
        // hasLoaded keeps the last open state, so only open and close transitions act. A close
        // with no search results resets the search.
        if (activity.hasLoaded && !flag) {
            MLog.d("keyboard  close");
            if (activity.searchAdapter != null && activity.searchAdapter.getCount() == 0 && (activity.searchResultList.getVisibility() == 0 || activity.fadeView.getVisibility() == 0))
                activity.resetSearch();
        } else if (!activity.hasLoaded && flag) {
            MLog.d("keyboard  open");
        }
        activity.hasLoaded = flag;
    }
}
