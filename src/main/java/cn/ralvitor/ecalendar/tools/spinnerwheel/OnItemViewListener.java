package cn.ralvitor.ecalendar.tools.spinnerwheel;

import android.view.View;

/**
 * Gets the current item's view each time the wheel builds its item views.
 */
public interface OnItemViewListener {
    void onItemView(View view);
}
