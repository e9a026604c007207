/*
 * Callback that receives the position of a tapped contact row.
 */
package cn.ralvitor.ecalendar.ui.contact;

public interface ContactItemClickListener {
    public void onItemClick(int position);
}
