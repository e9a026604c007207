/*
 * Holds the single MessageCenter, created when this class is first initialized.
 */
package cn.ralvitor.ecalendar.manager;

final class MessageCenterHolder {
    static MessageCenter instance = new MessageCenter();
}
