/*
 * Holds one TagSoup HTML schema shared by every parser fromHtml configures.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

import org.ccil.cowan.tagsoup.HTMLSchema;

final class ParserHolder {
    static final HTMLSchema parser = new HTMLSchema();
}
