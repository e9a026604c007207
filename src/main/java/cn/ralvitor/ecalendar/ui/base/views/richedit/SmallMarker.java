/*
 * Empty mark that HtmlParser places where a small tag opens; on close it becomes a 0.8x size span.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

class SmallMarker {
    SmallMarker() {
    }
}
