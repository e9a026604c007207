/*
 * Converts between HTML and the note editor's styled text. fromHtml sets up a TagSoup parser with
 * the shared schema and passes the work to HtmlParser; it also stores the calling activity in a
 * static field. toHtml walks the text on three levels. Paragraph-style runs become optional
 * aligned div blocks, and quote runs become blockquote and p blocks split at newlines.
 * Character-style runs become inline tags, while image, video and file spans become elements whose
 * media_id comes from the map given to the constructor.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

import android.app.Activity;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import cn.ralvitor.ecalendar.common.FileSpan;
import cn.ralvitor.ecalendar.common.NoteImageSpan;
import cn.ralvitor.ecalendar.common.ViewSpan;

import java.util.Hashtable;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public final class SpannedHtmlWriter {
    /**
     * Static, so one value is shared by all instances and replaced on each fromHtml call.
     */
    public static Activity activity;
    /**
     * Maps a media path to its id. When it is null, or a path is missing, img tags get no media_id
     * and video or file tags get an empty one.
     */
    private Hashtable<String, String> mediaIds = null;

    public SpannedHtmlWriter(Hashtable<String, String> mediaIds) {
        this.mediaIds = mediaIds;
    }

    /**
     * A schema the parser does not recognise or support is rethrown as an unchecked
     * RuntimeException.
     */
    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Activity mainAct) {
        Parser reader = new Parser();
        activity = mainAct;
        try {
            reader.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", ParserHolder.parser);
        } catch (SAXNotRecognizedException e) {
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e2) {
            throw new RuntimeException(e2);
        }
        HtmlParser parser = new HtmlParser(source, imageGetter, reader);
        return parser.toSpanned();
    }

    public final String toHtml(Spanned text) {
        StringBuilder out = new StringBuilder();
        appendParagraphs(out, text);
        return out.toString();
    }

    private void appendParagraphs(StringBuilder out, Spanned text) {
        int textLength = text.length();
        int i = 0;
        while (i < text.length()) {
            // Next offset where any paragraph style starts or ends, so the whole run i..next
            // shares one set of paragraph spans.
            int next = text.nextSpanTransition(i, textLength, ParagraphStyle.class);
            ParagraphStyle[] style = text.getSpans(i, next, ParagraphStyle.class);
            String align = " ";
            boolean hasAlign = false;
            // Each AlignmentSpan puts its attribute in front, so one centre span gives <div
            // align="center"  > and overlapping spans repeat the attribute, the last one found
            // first.
            for (int j = 0; j < style.length; j++) {
                if (style[j] instanceof AlignmentSpan) {
                    Layout.Alignment alignment = ((AlignmentSpan) style[j]).getAlignment();
                    hasAlign = true;
                    if (alignment == Layout.Alignment.ALIGN_CENTER) {
                        align = "align=\"center\" " + align;
                    } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                        align = "align=\"right\" " + align;
                    } else {
                        align = "align=\"left\" " + align;
                    }
                }
            }
            if (hasAlign) {
                out.append("<div " + align + ">");
            }
            appendSpans(out, text, i, next);
            if (hasAlign) {
                out.append("</div>");
            }
            i = next;
        }
    }

    private void appendSpans(StringBuilder out, Spanned text, int start, int end) {
        int next;
        for (; start < end; start = next) {
            // Quote boundaries split the run further; each QuoteSpan over it adds one level of
            // blockquote nesting, closed in the same count below.
            next = text.nextSpanTransition(start, end, QuoteSpan.class);
            QuoteSpan[] quotes = text.getSpans(start, next, QuoteSpan.class);
            for (QuoteSpan quoteSpan : quotes) {
                out.append("<blockquote>");
            }
            out.append("<p>");
            int nl;
            for (; start < next; start = nl) {
                // Finds the next line break in the run, or treats the rest of the run as one line
                // when there is none.
                nl = TextUtils.indexOf(text, '\n', start, next);
                if (nl < 0) {
                    nl = next;
                }
                // count the run of newlines ending this line
                int newlines = 0;
                // Counts the whole run of consecutive newlines, e.g. "ab\n\ncd" gives 2 newlines,
                // lineEnd 2 and a next line starting at 4.
                while (nl < next && text.charAt(nl) == '\n') {
                    newlines++;
                    nl++;
                }
                int lineEnd = nl - newlines;
                // True when the newlines reach the run's end; then no new <p> is opened because
                // the closing </p> after the loop ends the block.
                boolean isFinalNewline = nl == next;
                int j = start;
                while (j < lineEnd) {
                    int next2 = text.nextSpanTransition(j, lineEnd, CharacterStyle.class);
                    CharacterStyle[] style = text.getSpans(j, next2, CharacterStyle.class);
                    // Image spans are written as img tags before the style loop opens any inline
                    // tags.
                    NoteImageSpan[] imgs = text.getSpans(j, next2, NoteImageSpan.class);
                    for (int k = 0; k < imgs.length; k++) {
                        if (imgs[k] instanceof NoteImageSpan) {
                            out.append("<img src=\"");
                            String key = imgs[k].getPath();
                            out.append(key);
                            out.append("\" ");
                            if (!(this.mediaIds == null || !this.mediaIds.containsKey(key))) {
                                out.append(" media_id=\"" + this.mediaIds.get(key) + "\"");
                            }
                            out.append("/>");
                            // Moving j to next2 makes the htmlEncode call below write nothing for
                            // this run, so the image's placeholder characters do not appear as
                            // text.
                            j = next2;
                        }
                    }
                    for (int k2 = 0; k2 < style.length; k2++) {
                        if (style[k2] instanceof StyleSpan) {
                            int s = ((StyleSpan) style[k2]).getStyle();
                            // Bit 1 is bold and bit 2 is italic, so BOLD_ITALIC (3) opens both;
                            // the closing loop reverses this order.
                            if ((s & 1) != 0) {
                                out.append("<b>");
                            }
                            if ((s & 2) != 0) {
                                out.append("<i>");
                            }
                        }
                        if ((style[k2] instanceof TypefaceSpan) && ((TypefaceSpan) style[k2]).getFamily().equals("monospace")) {
                            out.append("<tt>");
                        }
                        if (style[k2] instanceof SuperscriptSpan) {
                            out.append("<sup>");
                        }
                        if (style[k2] instanceof SubscriptSpan) {
                            out.append("<sub>");
                        }
                        if (style[k2] instanceof UnderlineSpan) {
                            out.append("<u>");
                        }
                        if (style[k2] instanceof StrikethroughSpan) {
                            out.append("<strike>");
                        }
                        if (style[k2] instanceof URLSpan) {
                            out.append("<a href=\"");
                            out.append(((URLSpan) style[k2]).getURL());
                            out.append("\">");
                        }
                        if (style[k2] instanceof ViewSpan) {
                            out.append("<video controls=\"controls\">");
                            String src = ((ViewSpan) style[k2]).getLabel();
                            if (!(src.startsWith("http:") || src.startsWith("https:") || src.startsWith("file://"))) {
                                src = "file://" + src;
                            }
                            String mediaId = "";
                            if (this.mediaIds != null && this.mediaIds.containsKey(src)) {
                                mediaId = this.mediaIds.get(src);
                            }
                            out.append("<source src=\"" + src + "\" media_id=\"" + mediaId + "\"/>");
                            out.append("</video>");
                            j = next2;
                        }
                        // Files become a self-closing file tag, using the same scheme rule and
                        // media_id lookup as video, and their text is skipped like images.
                        if (style[k2] instanceof FileSpan) {
                            String path = ((FileSpan) style[k2]).getPath();
                            if (!(path.startsWith("http:") || path.startsWith("https:") || path.startsWith("file://"))) {
                                path = "file://" + path;
                            }
                            String mediaId = "";
                            if (this.mediaIds != null && this.mediaIds.containsKey(path)) {
                                mediaId = this.mediaIds.get(path);
                            }
                            out.append("<file src=\"" + path + "\" media_id=\"" + mediaId + "\"/>");
                            j = next2;
                        }
                        if (style[k2] instanceof AbsoluteSizeSpan) {
                            out.append("<font size =\"");
                            // The span's size is divided by 6 with integer division, e.g. 24 gives
                            // size 4 and 20 gives 3.
                            out.append(((AbsoluteSizeSpan) style[k2]).getSize() / 6);
                            out.append("\">");
                        }
                        if (style[k2] instanceof ForegroundColorSpan) {
                            out.append("<font color =\"#");
                            // Adding 0x1000000 overflows the alpha byte of an opaque colour to
                            // zero: 0xFFFF0000 gives "ff0000", and black 0xFF000000 gives 0, shown
                            // as "0".
                            String clrText = Integer.toHexString(((ForegroundColorSpan) style[k2]).getForegroundColor() + 16777216);
                            // Left-pads to six hex digits, so black's "0" becomes "000000".
                            while (clrText.length() < 6) {
                                clrText = "0" + clrText;
                            }
                            out.append(clrText);
                            out.append("\">");
                        }
                    }
                    // Escapes the run's characters for HTML; after an image, video or file span, j
                    // equals next2 and nothing is written.
                    out.append(TextUtils.htmlEncode(text.subSequence(j, next2).toString()));
                    // Closes tags in reverse array order, and within one span in reverse of
                    // opening order, so the tags nest. Video and file add nothing here because
                    // their elements are already complete.
                    for (int k22 = style.length - 1; k22 >= 0; k22--) {
                        if (style[k22] instanceof ForegroundColorSpan) {
                            out.append("</font>");
                        }
                        if (style[k22] instanceof AbsoluteSizeSpan) {
                            out.append("</font>");
                        }
                        if (style[k22] instanceof URLSpan) {
                            out.append("</a>");
                        }
                        if (style[k22] instanceof StrikethroughSpan) {
                            out.append("</strike>");
                        }
                        if (style[k22] instanceof UnderlineSpan) {
                            out.append("</u>");
                        }
                        if (style[k22] instanceof SubscriptSpan) {
                            out.append("</sub>");
                        }
                        if (style[k22] instanceof SuperscriptSpan) {
                            out.append("</sup>");
                        }
                        if ((style[k22] instanceof TypefaceSpan) && ((TypefaceSpan) style[k22]).getFamily().equals("monospace")) {
                            out.append("</tt>");
                        }
                        if (style[k22] instanceof StyleSpan) {
                            int s2 = ((StyleSpan) style[k22]).getStyle();
                            if ((s2 & 2) != 0) {
                                out.append("</i>");
                            }
                            if ((s2 & 1) != 0) {
                                out.append("</b>");
                            }
                        }
                    }
                    j = next2;
                }
                // Newlines inside a run close the current paragraph and open a new one, e.g.
                // "ab\n\ncd" gives <p>ab<br><br></p>\n<p>cd</p>\n.
                String p = isFinalNewline ? "" : "</p>\n<p>";
                // Each newline in the run is also kept as a <br> before the paragraph break.
                for (int i = 0; i < newlines; i++) {
                    out.append("<br>");
                }
                out.append(p);
            }
            // Closes the paragraph opened for this quote run, including a final one that stays
            // empty after trailing newlines.
            out.append("</p>\n");
            for (QuoteSpan quoteSpan2 : quotes) {
                out.append("</blockquote>\n");
            }
        }
    }
}
