/*
 * Holds a font tag's color and face attributes as the mark that HtmlParser.endFont closes. Either
 * attribute may be null.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

class FontInfo {
    public String color;
    public String face;

    public FontInfo(String color, String face) {
        this.color = color;
        this.face = face;
    }
}
