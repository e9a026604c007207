/*
 * Fetches update metadata for a package from the marketing server with an HTTP GET and parses the
 * XML reply into an UpdateInfo through UpdateXmlHandler. Callers run checkUpdate first and then
 * read getUpdateInfo. If the request or parsing throws, the error is logged and the earlier info
 * is returned; before any successful parse, that is the empty UpdateInfo made in the constructor.
 */
package cn.ralvitor.ecalendar.update;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.ChannelHelper;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public final class UpdateChecker {

    private UpdateInfo info;

    public UpdateChecker() {
        
        info = new UpdateInfo();
    }

    public final void checkUpdate(Context context, String pkg) {
        // The query sends the package, the device type and the install channel, along with two
        // fixed key values.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("epid", "YOUR_EPID");
        params.put("pkg", pkg);
        params.put("dev", "android_phone");
        params.put("channel", ChannelHelper.getChannel(context));
        params.put("app_key", "YOUR_APP_KEY");
        UpdateXmlHandler parser = new UpdateXmlHandler();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // The handler reads local names, which Android's parser reports by default.
        factory.setNamespaceAware(true);
        try {
            String nodedate = NetworkUtils.getInstance().httpGet(
                    "http://marketing.vendor.example/api/ckver", params);
            SAXParser parser2 = factory.newSAXParser();
            // getBytes uses the platform default charset to turn the response text back into bytes
            // for the parser.
            InputStream inputStream = new ByteArrayInputStream(nodedate
                    .getBytes());
            parser2.parse(inputStream, parser);
            info = parser.getInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final UpdateInfo getUpdateInfo() {
        return info;
    }
}
