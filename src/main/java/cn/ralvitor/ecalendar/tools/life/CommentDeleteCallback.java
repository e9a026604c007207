/*
 * Turns the delete popup's item callback into a confirmation dialog for removing one of the user's
 * comments. The dialog's delete button passes this callback and the list position to
 * CommentDeleteListener, and cancel only dismisses the dialog.
 */
package cn.ralvitor.ecalendar.tools.life;

import cn.ralvitor.ecalendar.common.ItemMenuCallback;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import im.ecloud.ecalendar.pro.R;

final class CommentDeleteCallback implements ItemMenuCallback
{
	final CommentMenuClickListener parent;
	CommentDeleteCallback(CommentMenuClickListener listener)
	{
		super();
	    parent = listener;
	}

	@Override
	public final void onDelete(int position)
	{
		CustomDialog dialog = new CustomDialog(parent.activity);
		dialog.setMessage(R.string.delete_my_comment_notice);
		dialog.setPositiveButton(R.string.btn_delete, new CommentDeleteListener(this, position));
		dialog.setNegativeButton(R.string.btn_cancel, null);
		dialog.show();
	}
}
