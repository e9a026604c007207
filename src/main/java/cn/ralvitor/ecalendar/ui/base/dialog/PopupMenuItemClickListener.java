/*
 * Forwards a row tap in a PopupMenu to the listener given to its constructor, then closes the
 * window.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PopupMenuItemClickListener implements AdapterView.OnItemClickListener {
    final PopupMenu popupMenu;

    PopupMenuItemClickListener(PopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The caller's listener runs first, with the original arguments; if that listener is null,
        // this line throws and the window stays open.
        popupMenu.externalItemClickListener.onItemClick(parent, view, position, id);
        popupMenu.popupWindow.dismiss();
    }
}
