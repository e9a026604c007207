/*
 * Empty mark that HtmlParser places where an em, cite, dfn or i tag opens; on close it becomes an
 * italic span.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

class ItalicMarker {
    ItalicMarker() {
    }
}
