/*
 * Empty callback type that InviteContactListAdapter accepts and stores.
 */
package cn.ralvitor.ecalendar.ui.contact;

public interface ContactListListener {
}
