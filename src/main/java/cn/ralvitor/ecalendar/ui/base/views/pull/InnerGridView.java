package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

/**
 * setEmptyView hands the view to the owner's setEmptyView. Only applyEmptyView sets the platform
 * empty view.
 */
final class InnerGridView extends GridView implements EmptyViewAware {
  final PullToRefreshGridView owner;

  public InnerGridView(PullToRefreshGridView owner, Context context, AttributeSet attrs) {
    super(context, attrs);
    this.owner = owner;
  }

  public void applyEmptyView(View view)
  {
    super.setEmptyView(view);
  }

  public ContextMenu.ContextMenuInfo getContextMenuInfo()
  {
    return super.getContextMenuInfo();
  }

  /**
   * Hands the empty view to the owner, which puts it in its frame.
   */
  public void setEmptyView(View emptyView) {
    this.owner.setEmptyView(emptyView);
  }
}
