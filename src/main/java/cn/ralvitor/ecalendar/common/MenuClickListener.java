/*
 * Handles clicks inside DeletePopupMenu: a click on its delete label closes the popup, then passes
 * the position saved by showAt to the callback if one was given.
 */
package cn.ralvitor.ecalendar.common;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MenuClickListener implements View.OnClickListener {
  final DeletePopupMenu owner;

  MenuClickListener(DeletePopupMenu menu) {
    owner = menu;
  }

  @Override
  @Instrumented
  public final void onClick(View v) {
    VdsAgent.onClick(this, v);
    if (v == owner.deleteView) {
      owner.dismiss();
      if (owner.callback != null) {
        this.owner.callback.onDelete(owner.position);
      }
    }
  }
}
