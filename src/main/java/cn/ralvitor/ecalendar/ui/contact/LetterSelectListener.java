/*
 * Scrolls the sticky list for a chosen index letter. One fixed symbol goes to the top; other
 * letters go to the adapter's first matching row unless it returns -1.
 */
package cn.ralvitor.ecalendar.ui.contact;

final class LetterSelectListener implements TextCallback {
	final ContactFragment owner;

	LetterSelectListener(ContactFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onTextChosen(String letter) {
		if ("\u2605".equals(letter)) {
			owner.stickyList.getWrappedList().setSelection(0);
		} else {
			int i = owner.contactAdapter.getPositionForSection(letter.charAt(0));
			if (i != -1) {
				owner.stickyList.getWrappedList().setSelection(i);
				return;
			}
		}
	}
}
