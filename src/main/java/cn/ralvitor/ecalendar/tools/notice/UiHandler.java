/*
 * Handles the add fragment's UI messages. Message 1 fills the title with the cursor at its end,
 * creates the adapter if needed, refreshes the list and then posts 2, which focuses the title
 * field.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler {

	final DuociAddFragment owner;

	UiHandler(DuociAddFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 更新闹钟列表
			if (owner.notice.title.length() > 0) {
				owner.titleEdit.setText(owner.notice.title);
				owner.titleEdit.setSelection(owner.notice.title.length());
			}
			if (owner.adapter == null) {
				owner.adapter = new NoticeAdapter(owner);
			}
			owner.adapter.notifyDataSetChanged();
			owner.handler.sendEmptyMessage(2);
			break;
		case 2:
			owner.titleEdit.requestFocus();
			break;
		}
		super.handleMessage(msg);
	}

}
