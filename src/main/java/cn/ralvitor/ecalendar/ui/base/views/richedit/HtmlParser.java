/*
 * Converts an HTML string into a Spanned for the rich editor by acting as the SAX ContentHandler
 * for the TagSoup parser passed in. toSpanned starts the parse. startElement and endElement
 * dispatch to handleStartTag and handleEndTag, which open each tag as a zero-length mark span
 * holding a marker object and, on close, replace the newest mark of that kind with the real style
 * span over the text appended in between. characters appends text with newlines folded into
 * spaces. Images, recordings and files are embedded as one object-replacement character carrying
 * spans, and those paths read SpannedHtmlWriter.activity, which must be set before parsing.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.FileSpan;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.NoteImageSpan;
import cn.ralvitor.ecalendar.common.ViewSpan;
import cn.ralvitor.ecalendar.manager.ImageFileCache;
import cn.ralvitor.ecalendar.manager.PathCallback;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.notebook.NoteImageUtil;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Each instance holds one source string and appends into its own output builder. Marks for open
 * tags live as spans inside that builder, so no separate tag stack is kept.
 */
final class HtmlParser implements ContentHandler {
    private String source;
    private XMLReader reader;
    private SpannableStringBuilder output;

    private Html.ImageGetter imageGetter;
    private Html.TagHandler tagHandler;

    public HtmlParser (String source, Html.ImageGetter imageGetter, org.ccil.cowan.tagsoup.Parser reader) {
        this.source = source;
        this.output = new SpannableStringBuilder();
        this.imageGetter = imageGetter;
        this.tagHandler = null;
        this.reader = reader;
    }

    /**
     * Runs the parse synchronously on the calling thread and returns the output builder itself.
     * Every ContentHandler callback below fires from inside reader.parse.
     */
    public final Spanned toSpanned() {
        reader.setContentHandler(this);
        try {
            reader.parse(new InputSource(new StringReader(source)));
        } catch (IOException e) {
            // We are reading from a string. There should not be IO problems.
            throw new RuntimeException(e);
        } catch (SAXException e) {
            // Malformed input surfaces as an unchecked RuntimeException wrapping the SAXException.
            throw new RuntimeException(e);
        }

        // Fix flags and range for paragraph-type markup.
        Object[] obj = output.getSpans(0, output.length(), ParagraphStyle.class);
        // Paragraph spans here include the QuoteSpan from blockquote. Example: a quote over
        // "hi\n\n" from 0 to 4 has newlines at 3 and 2, so its end becomes 3 and it covers "hi\n",
        // ending right after a line break before it is re-flagged as SPAN_PARAGRAPH.
        for (int i = 0; i < obj.length; i++) {
            int start = output.getSpanStart(obj[i]);
            int end = output.getSpanEnd(obj[i]);

            // If the last line of the range is blank, back off by one.
            if (end - 2 >= 0) {
                if (output.charAt(end - 1) == '\n' &&
                    output.charAt(end - 2) == '\n') {
                    end--;
                }
            }

            // A span left covering nothing is removed rather than re-flagged.
            if (end == start) {
                output.removeSpan(obj[i]);
            } else {
                output.setSpan(obj[i], start, end, Spannable.SPAN_PARAGRAPH);
            }
        }

        return output;
    }

    // Makes the text end with a blank line, unless it is empty.
    private static void ensureNewline(SpannableStringBuilder text) {
        // Examples: "ab" gains "\n\n", "ab\n" gains one "\n", and "ab\n\n" and "" are left
        // unchanged.
        int len = text.length();

        if (len > 0 && text.charAt(len - 1) == '\n') {
            if (len >= 2 && text.charAt(len - 2) == '\n') {
                return;
            }
            text.append("\n");
        } else if (len != 0) {
            text.append("\n\n");
        }
    }

    /**
     * Returns null when no span of that kind exists.
     */
    private static Object getLast(Spanned text, Class kind) {
        /*
         * This knows that the last returned object from getSpans()
         * will be the most recently added.
         */
        Object[] objs = text.getSpans(0, text.length(), kind);

        if (objs.length == 0) {
            return null;
        } else {
            return objs[objs.length - 1];
        }
    }

    /**
     * SPAN_MARK_MARK keeps a zero-length span at its offset when text is later appended there, so
     * the mark records where the tag opened. end, endFont, endHref and applyHeading read that
     * offset back with getSpanStart.
     */
    private static void start(SpannableStringBuilder text, Object mark) {
        int len = text.length();
        text.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }

    /**
     * Inflates the inline row for an attached recording (type 0) or file (type 1): icon, trailing
     * part of the name, and size when one can be found. Any other type keeps the layout's own
     * icon. SpannedHtmlWriter.activity must be set.
     */
    private static View getRecordView(String path, int type) {
        View view = SpannedHtmlWriter.activity.getLayoutInflater().inflate(R.layout.record_item, null);
        TextView textView = (TextView) view.findViewById(R.id.filename_textview);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon_imageView1);
        // Type 1 picks its icon from the MIME type of the path's extension: audio types get the
        // audio icon, and anything else or no match gets the document icon.
        if (type == 0) {
            imageView.setImageResource(R.drawable.file_audio);
        } else if (type == 1) {
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            String subFix = MimeTypeMap.getFileExtensionFromUrl(path);
            // If MimeTypeMap finds no extension, the text after the last dot is used. With no dot,
            // lastIndexOf gives -1, so the whole path is taken.
            if(TextUtils.isEmpty(subFix)){
                subFix=path.substring(path.lastIndexOf(".")+1);
            }
            String mimeType = myMime.getMimeTypeFromExtension(subFix);
            MLog.e("debug", "type:"+mimeType);
            if(!TextUtils.isEmpty(mimeType)) {
                if (mimeType.startsWith("audio"))
                    imageView.setImageResource(R.drawable.file_audio);
                else
                    imageView.setImageResource(R.drawable.file_doc);
            } else {
                imageView.setImageResource(R.drawable.file_doc);
            }
        }
        // Shows the name after the last slash, keeping only its last 18 characters, which keeps
        // the extension. For example, a 25-character name shows characters 7 to 24.
        String name = path.substring(path.lastIndexOf("/") + 1);
        if(name.length() > 18){
            textView.setText(name.substring(name.length() - 18, name.length()));
        } else
            textView.setText(name);
        File f;
        if (path.startsWith("file://")) {
            path = path.replace("file://", "");
        }
        // The size label is filled from the file itself when it exists, or otherwise from the path
        // that ImageFileCache.getLocalImagePath returns for AppConfig.recordDir. If that is null,
        // the label keeps the layout's visibility.
        if (( f = new File(path)).exists()) {
            TextView tv = (TextView) view.findViewById(R.id.textView1);
            tv.setVisibility(View.VISIBLE);
            tv.setText(CalendarUtils.formatFileSize(
                    f.length()));
        } else {
            String sdpath = ImageFileCache.getLocalImagePath(path, AppConfig.recordDir, (PathCallback) null);
            if (sdpath != null) {
                TextView tv = (TextView) view.findViewById(R.id.textView1);
                tv.setVisibility(View.VISIBLE);
                tv.setText(CalendarUtils.formatFileSize(
                        new File(sdpath).length()));
            }
        }
        return view;
    }

    /**
     * Closes the newest mark of the given kind and puts repl over the text appended since it
     * opened. Because getLast returns the newest mark, nested same-kind tags close innermost
     * first: in <b>x<b>y</b>z</b> the inner bold covers "y" and the outer covers "xyz". An element
     * with no text gets no span, and EXCLUSIVE_EXCLUSIVE keeps later appended text outside the
     * span.
     */
    private static void end(SpannableStringBuilder text, Class kind,
                            Object repl) {
        int len = text.length();
        Object obj = getLast(text, kind);
        int where = text.getSpanStart(obj);

        text.removeSpan(obj);

        if (where != len) {
            text.setSpan(repl, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Indexed by HeadingLevel.level, from 0 for h1 through 5 for h6. h1 text is 1.5 times the base
     * size, and h6 text is unchanged.
     */
    private static final float [] HEADING_SCALES = {
        1.5F, 1.4F, 1.3F, 1.2F, 1.1F, 1.0F
    };

    /**
     * Keys are lowercase because getHtmlColor lowercases the name before lookup. Values are 24-bit
     * RGB with no alpha, which endFont adds.
     */
    private static HashMap<String,Integer> NAMED_COLORS
                                                = new HashMap<String, Integer>();

    static {
        NAMED_COLORS.put("aqua", 0x00FFFF);
        NAMED_COLORS.put("black", 0x000000);
        NAMED_COLORS.put("blue", 0x0000FF);
        NAMED_COLORS.put("fuchsia", 0xFF00FF);
        NAMED_COLORS.put("green", 0x008000);
        NAMED_COLORS.put("grey", 0x808080);
        NAMED_COLORS.put("lime", 0x00FF00);
        NAMED_COLORS.put("maroon", 0x800000);
        NAMED_COLORS.put("navy", 0x000080);
        NAMED_COLORS.put("olive", 0x808000);
        NAMED_COLORS.put("purple", 0x800080);
        NAMED_COLORS.put("red", 0xFF0000);
        NAMED_COLORS.put("silver", 0xC0C0C0);
        NAMED_COLORS.put("teal", 0x008080);
        NAMED_COLORS.put("white", 0xFFFFFF);
        NAMED_COLORS.put("yellow", 0xFFFF00);
    }

    /**
     * Works like end, but trailing newlines are excluded so the size and bold spans cover only the
     * heading text. Example: "Title\n\n" opened at 0 has len 7, which backs off to 5, so both
     * spans cover "Title".
     */
    private static void applyHeading(SpannableStringBuilder text) {
        int len = text.length();
        Object obj = getLast(text, HeadingLevel.class);
        int where = text.getSpanStart(obj);

        text.removeSpan(obj);

        // Back off to change only the text, not the blank line.
        while (len > where && text.charAt(len - 1) == '\n') {
            len--;
        }

        if (where != len) {
            HeadingLevel h = (HeadingLevel) obj;

            text.setSpan(
                new RelativeSizeSpan(HEADING_SCALES[h.level]),
                where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(
                new StyleSpan(Typeface.BOLD),
                where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Tag names match case-insensitively. Block tags (p, div, blockquote, h1 to h6) first make the
     * output end in a blank line so they begin their own paragraph, while inline tags only drop a
     * mark for handleEndTag to close.
     */
    private void handleStartTag(String tag, Attributes attributes, SpannableStringBuilder output) {
        if(tag.equalsIgnoreCase("br")){
            // Line breaks are emitted when the tag closes.
        } else if(tag.equalsIgnoreCase("p")) {
            ensureNewline(output);
        } else if (tag.equalsIgnoreCase("div")) {
            ensureNewline(output);
        } else if(tag.equalsIgnoreCase("strong")) {
            start(output, new BoldMarker());
        } else if(tag.equalsIgnoreCase("b")) {
            start(output, new BoldMarker());
        } else if(tag.equalsIgnoreCase("em")) {
            start(output, new ItalicMarker());
        } else if(tag.equalsIgnoreCase("cite")) {
            start(output, new ItalicMarker());
        } else if(tag.equalsIgnoreCase("dfn")) {
            start(output, new ItalicMarker());
        } else if(tag.equalsIgnoreCase("i")) {
            start(output, new ItalicMarker());
        } else if(tag.equalsIgnoreCase("big")) {
            start(output, new BigMarker());
        } else if(tag.equalsIgnoreCase("small")) {
            start(output, new SmallMarker());
        } else if(tag.equalsIgnoreCase("font")) {
            // Either attribute is null when absent, and endFont then skips the matching span.
            String color = attributes.getValue("", "color");
            String typeface = attributes.getValue("", "face");
            start(output, new FontInfo(color, typeface));
        } else if(tag.equalsIgnoreCase("blockquote")) {
            ensureNewline(output);
            start(output, new QuoteMarker());
        } else if(tag.equalsIgnoreCase("tt")) {
            start(output, new MonospaceMarker());
        } else if(tag.equalsIgnoreCase("a")) {
            // A missing href is stored as null, and endHref then adds no URLSpan.
            String url = attributes.getValue("","href");
            start(output, new LinkInfo(url));
        } else if(tag.equalsIgnoreCase("u")) {
            start(output, new UnderlineMarker());
        } else if(tag.equalsIgnoreCase("sup")) {
            start(output, new SuperscriptMarker());
        } else if(tag.equalsIgnoreCase("sub")) {
            start(output, new SubscriptMarker());
        } else if (tag.length() == 2 &&
               Character.toLowerCase(tag.charAt(0)) == 'h' &&
               tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            ensureNewline(output);
            // The level is the digit minus '1', so "h3" gives 2 and selects the 1.3 scale.
            start(output, new HeadingLevel(tag.charAt(1) - '1'));
        } else if(tag.equalsIgnoreCase("img")) {
            // An image becomes one object-replacement character carrying an ImageSpan for display
            // and a NoteImageSpan holding the original src.
            String imgUrl = attributes.getValue("","src");
            DisplayMetrics dm = SpannedHtmlWriter.activity.getResources().getDisplayMetrics();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The drawable shown is always the list_bg_sel resource; only its bounds depend on the
            // image file.
            Drawable d = SpannedHtmlWriter.activity.getResources().getDrawable(R.drawable.list_bg_sel);
            NoteImageUtil.getInstance();
            String[] filePath = NoteImageUtil.resolveImagePath(imgUrl.replace("file://","")
                    .replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg",""), AppConfig.iconDir);
            // With an empty first path, the placeholder keeps its intrinsic size.
            if(filePath[0].equals("")){
                d.setBounds(0,0,d.getIntrinsicWidth(), d.getIntrinsicHeight());
            } else {
                // With inJustDecodeBounds set, decodeFile reads only the dimensions into options
                // and allocates no bitmap.
                BitmapFactory.decodeFile(filePath[0], options);
                int imgWidth = options.outWidth;
                int imgHeight = options.outHeight;
                // The height is scaled to fill the screen width at the image's aspect ratio:
                // 1000x500 on a 1080-pixel screen gives scale 1.08 and bounds of 1080x540. If the
                // decode fails, the dimensions are not positive and the intrinsic size is used.
                if(imgWidth > 0 && imgHeight > 0){
                    int screenWidth = dm.widthPixels;
                    float scale = (float) screenWidth / imgWidth;
                    int screenHeight = (int) (imgHeight * scale);
                    d.setBounds(0,0,screenWidth, screenHeight);
                } else
                    d.setBounds(0,0,d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
            int start = output.length();
            // U+FFFC is the object replacement character, and both spans cover exactly this one
            // character.
            output.append("\uFFFC");
            output.setSpan(new ImageSpan(d), start, output.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            output.setSpan(new NoteImageSpan(imgUrl), start, output.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (tag.equalsIgnoreCase("source")) {
            // A recording tag becomes a ViewSpan over an inflated record row built with type 0,
            // and a plain space is appended after its object character.
            String path = attributes.getValue("", "src");
            attributes.getValue("", "media_id");
            int start = output.length();
            output.append("\uFFFC");
            output.setSpan(new ViewSpan(SpannedHtmlWriter.activity, getRecordView(path, 0), path), start,
                    output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            output.append(" ");
        } else if (tag.equalsIgnoreCase("file")) {
            // A file tag becomes a FileSpan over a row built with type 1, so its icon follows the
            // file's MIME type.
            String path = attributes.getValue("", "src");
            int start = output.length();
            output.append("\uFFFC");
            output.setSpan(new FileSpan(SpannedHtmlWriter.activity, getRecordView(path, 1), path), start,
                    output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (tagHandler != null) {
            tagHandler.handleTag(true, tag, output, reader);
        }
    }
    /**
     * Only localName is used; the namespace uri and qName are ignored.
     */
    public final void startElement(String uri, String localName, String qName, Attributes attributes){
        handleStartTag(localName, attributes, output);
    }

    private void handleEndTag(String tag, SpannableStringBuilder output) {
        // Line breaks are emitted on close, so a br reported as a start and end pair adds exactly
        // one newline.
        if(tag.equalsIgnoreCase("br")) {
            output.append("\n");
        } else if(tag.equalsIgnoreCase("p")) {
            ensureNewline(output);
        } else if(tag.equalsIgnoreCase("div")) {
            ensureNewline(output);
        } else if(tag.equalsIgnoreCase("strong")) {
            end(output, BoldMarker.class, new StyleSpan(Typeface.BOLD));
        } else if(tag.equalsIgnoreCase("b")) {
            end(output, BoldMarker.class, new StyleSpan(Typeface.BOLD));
        } else if(tag.equalsIgnoreCase("em")) {
            end(output, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if(tag.equalsIgnoreCase("cite")) {
            end(output, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if(tag.equalsIgnoreCase("dfn")) {
            end(output, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if(tag.equalsIgnoreCase("i")) {
            end(output, ItalicMarker.class, new StyleSpan(Typeface.ITALIC));
        } else if(tag.equalsIgnoreCase("big")) {
            end(output, BigMarker.class, new RelativeSizeSpan(1.25f));
        } else if(tag.equalsIgnoreCase("small")) {
            end(output, SmallMarker.class, new RelativeSizeSpan(0.8f));
        } else if(tag.equalsIgnoreCase("font")) {
            endFont(output);
        } else if(tag.equalsIgnoreCase("blockquote")) {
            // The blank line is added before the quote closes, so the QuoteSpan ends after it.
            // toSpanned later trims one newline off such a span.
            ensureNewline(output);
            end(output, QuoteMarker.class, new QuoteSpan());
        } else if(tag.equalsIgnoreCase("tt")) {
            end(output, MonospaceMarker.class, new TypefaceSpan("monospace"));
        } else if(tag.equalsIgnoreCase("a")) {
            endHref(output);
        } else if(tag.equalsIgnoreCase("u")) {
            end(output, UnderlineMarker.class, new UnderlineSpan());
        } else if(tag.equalsIgnoreCase("sup")) {
            end(output, SuperscriptMarker.class, new SuperscriptSpan());
        } else if(tag.equalsIgnoreCase("sub")) {
            end(output, SubscriptMarker.class, new SubscriptSpan());
        } else if(tag.length() == 2 &&
            Character.toLowerCase(tag.charAt(0)) == 'h' &&
            tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            // ensureNewline runs before applyHeading so the heading is followed by a blank line,
            // which applyHeading keeps outside its spans.
            ensureNewline(output);
            applyHeading(output);
        } else if (tagHandler != null) {
            tagHandler.handleTag(false, tag, output, reader);
        }


    }
    public final void endElement(String uri, String localName, String qName) {
        handleEndTag(localName, output);
    }

    /**
     * Closes the newest link mark. The mark is always removed, but a URLSpan is added only when
     * the href is non-null and the link covers some text.
     */
    private static void endHref(Editable text) {
        int len = text.length();
        Object obj = getLast(text, LinkInfo.class);
        int where = text.getSpanStart(obj);

        text.removeSpan(obj);

        if (where != len) {
            String href = ((LinkInfo) obj).url;

            if (href != null) {
                text.setSpan(new URLSpan(href), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static void endFont(Editable text) {
        int len = text.length();
        Object obj = getLast(text, FontInfo.class);
        int where = text.getSpanStart(obj);

        text.removeSpan(obj);

        if (where != len) {
            FontInfo f = (FontInfo) obj;

            if (!TextUtils.isEmpty((CharSequence) f.color)) {
                // A color starting with @ names an Android system color resource: "@name" is
                // looked up as android:color/name, and an unknown name (identifier 0) adds no
                // span.
                if (f.color.startsWith("@")) {
                    Resources res = Resources.getSystem();
                    String name = f.color.substring(1);
                    int colorRes = res.getIdentifier(name, "color", "android");
                    if (colorRes != 0) {
                        ColorStateList colors = res.getColorStateList(colorRes);
                        text.setSpan(new TextAppearanceSpan(null, 0, 0, colors, null),
                                        where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // Other values go through getHtmlColor, where -1 signals failure. OR-ing with
                    // 0xFF000000 makes the color opaque, so "#336699" becomes 0xFF336699.
                    int c = getHtmlColor(f.color);
                    if (c != -1) {
                        text.setSpan(new ForegroundColorSpan(c | 0xFF000000),
                                where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // Any non-null face, including an empty one, becomes a TypefaceSpan with that family
            // name.
            if (f.face != null) {
                text.setSpan(new TypefaceSpan(f.face), where, len,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static int getHtmlColor(String color) {
        // The named lookup ignores case, so "Red" finds red; anything else is parsed as a number.
        Integer i = NAMED_COLORS.get(color.toLowerCase());
        if (i != null) {
            return i;
        } else {
            return parseColor(color);
        }
    }

    /**
     * Reads an optional minus sign, then a 0x, 0X or # prefix for hex, a leading 0 for octal, or
     * decimal otherwise. Examples: "#ff0000" gives 0xFF0000, "0x1A" gives 26, "012" gives 10 and
     * "0" gives 0. Text that is not a number in that base, an empty digit part such as "#", or a
     * value beyond int range returns -1 through NumberFormatException.
     */
    private static int parseColor(String colorString) {
        if (colorString == null) {
            return -1;
        }
        int color;
        try {
            String s = colorString.toString();
            color = 0;

            int first = 0;
            int len = s.length();
            int sign = 1;
            if ('-' == s.charAt(first)) {
                sign = -1;
                first++;
            }
            int base = 10;

            if ('0' == s.charAt(first)) {
                //check for hex or octal
                if (first == len - 1)
                    return 0;
                char c = s.charAt(first + 1);
                if ('x' == c || 'X' == c) {
                    first += 2;
                    base = 16;
                } else {
                    first++;
                    base = 8;
                }
            } else if ('#' == s.charAt(first)) {
                first++;
                base = 16;
            }
            color = Integer.parseInt(s.substring(first), base) * sign;
        } catch (NumberFormatException nfe) {
            color = -1;
        }
        return color;
    }

    /**
     * The remaining ContentHandler callbacks add nothing to the output; ignorable whitespace is
     * dropped.
     */
    public final void setDocumentLocator(Locator locator) {
    }

    public final void startDocument() {
    }

    public final void endDocument() {
    }

    public final void startPrefixMapping(String prefix, String uri) {
    }

    public final void endPrefixMapping(String prefix) {
    }

    /**
     * Builds the chunk in sb, checking sb's last character or, when sb is empty, the output's last
     * one. Example: "a\nb" becomes "a b" and "a \nb" also becomes "a b", while a newline at the
     * very start of the output is dropped because the predecessor counts as '\n'. Tabs and
     * carriage returns are copied unchanged.
     */
    public final void characters(char ch[], int start, int length) {
        StringBuilder sb = new StringBuilder();
        /*
         * Newlines become a space, unless they follow a space or a newline.
         */
        for (int i = 0; i < length; i++) {
            char c = ch[i + start];
            if (c == '\n') {
                int len = sb.length();
                char pred;
                if (len == 0) {
                    len = output.length();
                    if (len == 0) {
                        pred = '\n';
                    } else {
                        pred = output.charAt(len - 1);
                    }
                } else {
                    pred = sb.charAt(len - 1);
                }
                if (pred != ' ' && pred != '\n') {
                    sb.append(' ');
                }
            } else {
                sb.append(c);
            }
        }
        output.append(sb);
    }

    public final void ignorableWhitespace(char ch[], int start, int length) {
    }

    public final void processingInstruction(String target, String data) {
    }

    public final void skippedEntity(String name) {
    }
}
