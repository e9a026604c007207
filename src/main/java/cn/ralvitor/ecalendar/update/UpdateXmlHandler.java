/*
 * SAX handler that collects element text into a buffer and copies known fields into one UpdateInfo
 * as each element closes. The elements vc, vn, vd, url, md5 and f fill the version code, version
 * name, description, download url, checksum and force flag.
 */
package cn.ralvitor.ecalendar.update;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class UpdateXmlHandler extends DefaultHandler {

    private UpdateInfo info = new UpdateInfo();
    private StringBuffer buffer = new StringBuffer();
    UpdateXmlHandler() {
        
    }

    @Override
    public final void startElement(String url, String localname,
            String qName, Attributes attrs) throws SAXException {
        super.startElement(url, localname, qName, attrs);
        // Clearing at each start tag keeps text that sits before a child element out of the
        // child's value.
        buffer.setLength(0);
    }

    @Override
    public final void endElement(String url, String localname, String qName)
            throws SAXException {
        super.endElement(url, localname, qName);
        if (localname.equals("vc")) {
            String min = buffer.toString().trim();
            // A numeric field is set only when its trimmed text is all digits, so "12a" or an
            // empty element leaves the earlier value.
            if (min.matches("[0-9]+")) {
                info.versionCode = Integer.valueOf(buffer.toString().trim());
            }
        } else if (localname.equals("vn")) {
            // The version name and description keep their surrounding whitespace, unlike the
            // trimmed fields.
            info.versionName = buffer.toString();
        } else if (localname.equals("vd")) {
            info.description = buffer.toString();
        } else if (localname.equals("url")) {
            info.url = buffer.toString().trim();
        } else if (localname.equals("md5")) {
            info.md5 = buffer.toString().trim();
        } else if (localname.equals("f")) {
            String min = buffer.toString().trim();
            if (min.matches("[0-9]+")) {
                info.forceUpdate = Integer.valueOf(buffer.toString().trim());
            }
        }
        buffer.delete(0, buffer.toString().length());
    }

    @Override
    public final void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // A parser may deliver an element's text in several chunks, so each chunk is appended
        // rather than assigned.
        buffer.append(new String(ch, start, length));
    }

    public final UpdateInfo getInfo() {
        return info;
    }
}
