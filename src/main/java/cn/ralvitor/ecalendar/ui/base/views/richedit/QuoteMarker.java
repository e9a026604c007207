/*
 * Empty mark that HtmlParser places where a blockquote opens; on close it becomes a QuoteSpan.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

class QuoteMarker {
    QuoteMarker() {
    }
}
