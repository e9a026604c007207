/*
 * Callbacks for the add and delete cells of GroupMemberAdapter.
 */
package cn.ralvitor.ecalendar.ui.contact;

public interface MemberActionListener {
	void onAddMembers();
	void onDeleteMembers();
}
