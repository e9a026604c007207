package cn.ralvitor.ecalendar.tools.task.activity;

import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.ralvitor.ecalendar.common.MLog;

final class ContactKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SelectLocalContactActivity activity;
    private final int minThreshold = 100;
    private final Rect visibleFrame = new Rect();
    private final int thresholdPx;

    ContactKeyboardListener(SelectLocalContactActivity activity) {
        this.activity = activity;
        int extraDp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            extraDp = 48;
        else
            extraDp = 0;
        // The threshold is 100 dp, or 148 dp from Lollipop on.
        thresholdPx = minThreshold + extraDp;
    }

    @Override
    public void onGlobalLayout() {
        boolean open = true;
        // 148 dp at density 3 gives 444 px; the value is recomputed on every layout.
        int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdPx, activity.appContext.getResources().getDisplayMetrics());
        activity.rootLayout.getWindowVisibleDisplayFrame(visibleFrame);
        // the keyboard counts as open when the hidden height reaches the threshold
        if (activity.rootLayout.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top) < threshold) {
            open = false;
        }
        // keyboardOpen keeps the last open state, so only open and close transitions act. A close
        // with no search results resets the search.
        if (activity.keyboardOpen && !open) {
            MLog.d("keyboard  close");
            if (activity.searchAdapter != null && activity.searchAdapter.getCount() == 0 && (activity.searchResultList.getVisibility() == View.VISIBLE || activity.fadeView.getVisibility() == View.VISIBLE))
                activity.resetSearch();
        } else if (!activity.keyboardOpen && open) {
            MLog.d("keyboard  open");
        }
        activity.keyboardOpen = open;
    }
}
