/*
 * Empty mark that HtmlParser places where a sub tag opens; on close it becomes a SubscriptSpan.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

class SubscriptMarker {
    SubscriptMarker() {
    }
}
