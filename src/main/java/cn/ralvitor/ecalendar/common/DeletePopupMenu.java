/*
 * Shows a small popup with a delete label just below an anchor view and remembers which list
 * position it was opened for. A click on the label, handled by MenuClickListener, dismisses the
 * popup and reports that position to the ItemMenuCallback.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;

import im.ecloud.ecalendar.pro.R;

public final class DeletePopupMenu {
  private Activity activity;
  private PopupWindow popupWindow;
  private int menuWidth;
  private int menuHeight;

  TextView deleteView;
  /**
   * Set by showAt and read by MenuClickListener; it stays 0 until the first showAt.
   */
  int position = 0;
  ItemMenuCallback callback;

  private View.OnClickListener deleteClickListener = new MenuClickListener(this);

  public DeletePopupMenu(final Activity activity, ItemMenuCallback callback) {
    this.activity = activity;
    this.callback = callback;
    View customView =
        activity.getLayoutInflater().inflate(R.layout.life_item_popup_menu2, null);
    deleteView = (TextView) customView.findViewById(R.id.tv_delete);
    deleteView.setOnClickListener(deleteClickListener);

    // The 112 x 40 dp size is converted to pixels once, and the window keeps this fixed size.
    menuWidth = CalendarUtils.dipToPx(activity.getApplicationContext(), 112.0F);
    menuHeight = CalendarUtils.dipToPx(activity.getApplicationContext(), 40.0F);

    popupWindow = new PopupWindow(customView, menuWidth, menuHeight);

    // A background drawable combined with a focusable, outside-touchable window lets a touch
    // outside the popup dismiss it.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
  }

  public final void showDeleteView() {
    deleteView.setVisibility(View.VISIBLE);
  }

  /**
   * Gravity 0 makes the offsets absolute screen coordinates, so the popup's top-left corner lands
   * at the anchor's left edge and bottom. An anchor at (30, 400) with height 80 puts it at (30,
   * 480).
   */
  public final void showAt(View anchor, int position) {
    int[] location = new int[2];
    anchor.getLocationOnScreen(location);
    int xOffset = location[0];
    int yOffset = location[1] + anchor.getHeight();
    PopupWindow popup = this.popupWindow;
    if (popup instanceof PopupWindow) {
      VdsAgent.showAtLocation((PopupWindow) popup, anchor, 0, xOffset, yOffset);
    } else {
      popup.showAtLocation(anchor, 0, xOffset, yOffset);
    }
    this.position = position;
  }

  public final void dismiss() {
    popupWindow.dismiss();
  }
}
