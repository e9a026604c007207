package cn.ralvitor.ecalendar.update;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class UpdateXmlHandlerTest {

	/** The version check reply (XML vc, vn, vd, url, md5, f) fills UpdateInfo. */
	@Test
	public void readsVersionCheckReply() throws Exception {
		String xml = "<r><vc>42</vc><vn>4.2</vn><vd>fixes</vd><url> http://h.example/a.apk </url><md5>abc</md5><f>1</f></r>";
		UpdateXmlHandler handler = new UpdateXmlHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
		UpdateInfo info = handler.getInfo();
		assertEquals(42, info.versionCode);
		assertEquals("4.2", info.versionName);
		assertEquals("http://h.example/a.apk", info.url);
		assertEquals(1, info.forceUpdate);
	}
}
