/*
 * Lets a view receive an empty view through applyEmptyView.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.view.View;

public interface EmptyViewAware {
  public void applyEmptyView(View emptyView);
}
