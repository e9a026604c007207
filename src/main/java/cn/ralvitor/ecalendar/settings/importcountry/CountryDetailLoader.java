/*
 * Fetches a holiday file over HTTP and turns its XML into a CountryDetail. load reads the text and
 * passes non-empty text to parse, which walks the start tags with a pull parser. The holidays
 * element creates the detail, and each later holiday or dayoff element adds one entry or day-off
 * to it. Elements before that root are skipped, so a document without it yields null.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import cn.ralvitor.ecalendar.bean.CalendarEntry;
import cn.ralvitor.ecalendar.bean.EventCategory;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Downloads and reads a country's holiday file:
 * <pre>
 * &lt;holidays key="81" version="3" group="Japan"&gt;
 *   &lt;holiday name="..." date="2026-01-01" time="00:00" flag="1" extra="..."/&gt;
 *   &lt;dayoff date="2026-01-03" flag="1"/&gt;
 * &lt;/holidays&gt;
 * </pre>
 */
public final class CountryDetailLoader {
    private final String url;

    public CountryDetailLoader(Context context, String url) {
        this.url = url;
    }

    /** Returns the detail, or null when the download is empty or not a holiday file. */
    public final CountryDetail load() throws Exception {
        // A download with no text returns null here, without reaching the parser.
        String text = NetworkUtils.getInstance().httpGet(url, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return parse(text);
    }

    static CountryDetail parse(String text) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(text));
        CountryDetail detail = null;
        // Only start tags are handled; text, end tags and whitespace events are passed over.
        for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if ("holidays".equals(tag)) {
                detail = new CountryDetail();
                detail.key = attr(parser, "key", "");
                detail.version = attr(parser, "version", "0");
                detail.group = attr(parser, "group", "");
            } else if (detail != null && "holiday".equals(tag)) {
                // For example "2026-01-01" becomes {2026, 1, 1}, and a time of "09:30" becomes {9,
                // 30}.
                int[] date = split(attr(parser, "date", ""), "-", 3);
                int[] time = split(attr(parser, "time", "0:0"), ":", 2);
                CalendarEntry entry = new CalendarEntry();
                entry.name = attr(parser, "name", "");
                entry.syear = date[0];
                entry.smonth = date[1];
                entry.sdate = date[2];
                entry.shour = time[0];
                entry.smin = time[1];
                // A flag that is not a whole number throws NumberFormatException, which load
                // passes on to its caller.
                entry.flag = Integer.parseInt(attr(parser, "flag", "0"));
                entry.extra = attr(parser, "extra", "");
                detail.items.add(entry);
            } else if (detail != null && "dayoff".equals(tag)) {
                int[] date = split(attr(parser, "date", ""), "-", 3);
                EventCategory dayOff = new EventCategory();
                dayOff.year = date[0];
                dayOff.month = date[1];
                dayOff.date = date[2];
                dayOff.flag = Integer.parseInt(attr(parser, "flag", "1"));
                detail.dayOffs.add(dayOff);
            }
        }
        return detail;
    }

    private static String attr(XmlPullParser parser, String name, String fallback) {
        String value = parser.getAttributeValue(null, name);
        // A present value is trimmed so that stray spaces never reach Integer.parseInt; only an
        // absent attribute gets the fallback, and an empty one stays empty.
        return value == null ? fallback : value.trim();
    }

    private static int[] split(String text, String separator, int count) {
        int[] values = new int[count];
        String[] parts = text.split(separator);
        // Missing parts leave their slots at 0 and surplus parts are ignored, so "2026-01" gives
        // {2026, 1, 0}.
        for (int i = 0; i < count && i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }
}
