/*
 * Empty mark that HtmlParser places where a sup tag opens; on close it becomes a SuperscriptSpan.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

class SuperscriptMarker {
    SuperscriptMarker() {
    }
}
