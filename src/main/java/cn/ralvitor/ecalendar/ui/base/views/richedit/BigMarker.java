/*
 * Empty mark that HtmlParser places where a big tag opens; on close it becomes a 1.25x size span.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

class BigMarker {
    BigMarker() {
    }
}
