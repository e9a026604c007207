/*
 * Mark for an open anchor tag, holding its href, which may be null.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

class LinkInfo {
    public String url;

    public LinkInfo(String url) {
        this.url = url;
    }
}
