/*
 * Empty mark that HtmlParser places where a strong or b tag opens; on close it becomes a bold
 * span.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

class BoldMarker {
    BoldMarker() {
    }
}
