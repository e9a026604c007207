/*
 * Takes the delete choice from a row's popup menu and asks the user to confirm in a dialog. Only
 * the positive button, through DeleteClickListener, goes on to delete the post.
 */
package cn.ralvitor.ecalendar.tools.life;

import im.ecloud.ecalendar.pro.R;

import cn.ralvitor.ecalendar.common.ItemMenuCallback;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

final class DeleteConfirmCallback implements ItemMenuCallback {

	final ItemMenuClickListener owner;

	DeleteConfirmCallback(ItemMenuClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onDelete(int position) {
		// A position at or past the end of threadList is ignored, so a stale menu position opens
		// no dialog.
		if (position < owner.activity.threadList.size()) {
			CustomDialog dialog = new CustomDialog(owner.activity);
			dialog.setMessage(R.string.delete_my_thread_notice);
			dialog.setPositiveButton(R.string.btn_delete, new DeleteClickListener(this, position));
			dialog.setNegativeButton(R.string.btn_cancel, null);
			dialog.show();
		}
	}

}
