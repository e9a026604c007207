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
                // flipLeft runs before both redraws, which reuse the unchanged selected date.
                owner.flipLeft();
                owner.fiveShow(owner.selectedYear, owner.selectedMonth, owner.selectedDay);
                owner.threeShow(owner.selectedYear, owner.selectedMonth, owner.selectedDay);
                break;
        }
        super.handleMessage(msg);
    }
}
