package cn.ralvitor.ecalendar.ui.week;

import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the flipped week views on message 2.
 */
final class WeekUpdateHandler extends Handler {
    private final WeekFlipController owner;

    WeekUpdateHandler(WeekFlipController owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only message 2 triggers work, and every message still reaches the base handler.
        switch (msg.what) {
            case 2:
                // The delayed load ends here; both neighbours are then reloaded from the selected date.
                owner.loading = false;
                owner.loadNextWeek(owner.selectedYear, owner.selectedMonth, owner.selectedDay);
                owner.loadPreviousWeek(owner.selectedYear, owner.selectedMonth, owner.selectedDay);
                break;
        }
        super.handleMessage(msg);
    }
}
