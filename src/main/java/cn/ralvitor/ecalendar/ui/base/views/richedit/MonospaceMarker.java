/*
 * Empty mark that HtmlParser places where a tt tag opens; on close it becomes a monospace typeface
 * span.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

class MonospaceMarker {
    MonospaceMarker() {
    }
}
