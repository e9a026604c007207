/*
 * Empty mark that HtmlParser places where a u tag opens; on close it becomes an UnderlineSpan.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

class UnderlineMarker {
    UnderlineMarker() {
    }
}
