/*
 * Fetches one day's horoscope for a sign type over HTTP GET and turns the reply into a
 * FortuneBean. The global international-version flag chooses between an XML service and a JSON
 * service. The XML path hands the body to HoroscopeSaxHandler and then stamps the request's date
 * and type onto the bean it built. The JSON path reads fixed keys straight from a JSONObject. Both
 * paths return null when the request or parsing throws, so callers must check for null rather than
 * for status 0.
 */
package cn.ralvitor.ecalendar.parser;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.FortuneBean;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.SAXException;

public final class HoroscopeLoader {
	public static FortuneBean fetchHoroscope(String date, String type) throws ParserConfigurationException,
	SAXException {
		// The static flag is read on each call, so changing it switches services for later calls
		// with no other setup.
		return ApplicationManager.isInternationalVersion
				? fetchHoroscopeXml(date, type) : fetchHoroscopeJson(date, type);
	}

	private static FortuneBean fetchHoroscopeXml(String date, String type) throws ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handler reads local names, which Android's parser reports by default.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser(); // 获得SAX解析器
		HoroscopeSaxHandler handler = new HoroscopeSaxHandler();
		Hashtable<String, String> requestParams = new Hashtable<>();
		requestParams.put("day", date);
		requestParams.put("type", type);
		requestParams.put("app_key", "YOUR_APP_KEY");
		FortuneBean result = new FortuneBean();
		try {
			String resultString = NetworkUtils.getInstance()
					.httpGet("http://horoscope-service.example/horoscope/Api", requestParams);
			// The body is turned back into bytes with the platform default charset. Any exception
			// here lands in the catch below and yields null, including a NumberFormatException
			// that the handler throws on a non-numeric score.
			parser.parse(new ByteArrayInputStream(resultString.getBytes()), handler);
			result = handler.horoscope;
			// The handler only creates a bean when it sees a dailyfacts element, so a reply
			// without one returns null with no status set.
			if (result != null) {
				result.status = 1;
				// location 1 marks beans built from the XML service; the JSON path sets 0.
				result.location = 1;
				result.date = date;
				result.type = type;
			}
		} catch (Exception e) {
			result.status = 0;
			result = null;
		}
		return result;
	}

	private static FortuneBean fetchHoroscopeJson(String day, String type) {
		FortuneBean resultBean = new FortuneBean();
		Hashtable<String, String> requestParams = new Hashtable<>();
		requestParams.put("day", day);
		requestParams.put("type", type);
		requestParams.put("timetype", "day");
		requestParams.put("app_key", "YOUR_APP_KEY");
		String url = "http://calendar-service.example/Calendar/Horoscope";
		try {
			String resultString = NetworkUtils.getInstance()
					.httpGet(url, requestParams);
			JSONObject object = new JSONObject(resultString);
			// Unlike the XML path, date and type here come from the response, not from the
			// arguments.
			resultBean.date = object.optString("day");
			resultBean.type = object.optString("type");
			resultBean.location = 0;

			String zonghe = object.optString("综合运势").trim();
			// Only all-digit values are stored: "85" becomes 85, while "8a" is skipped and leaves
			// the field at its default. A digit string too large for an int makes Integer.valueOf
			// throw, and the whole result becomes null.
			if (!TextUtils.isEmpty(zonghe) && zonghe.matches("[0-9]*")) {
				resultBean.zonghe = Integer.valueOf(zonghe);
			}
			String aiqing = object.optString("爱情运势");
			// This value is not trimmed, so " 85" fails the digit check and is skipped.
			if (!TextUtils.isEmpty(aiqing) && aiqing.matches("[0-9]*")) {
				resultBean.aiqing = Integer.valueOf(aiqing);
			}
			String gongzuo = object.optString("工作状况");
			if (!TextUtils.isEmpty(gongzuo) && gongzuo.matches("[0-9]*")) {
				resultBean.gongzuo = Integer.valueOf(gongzuo);
			}
			String licai = object.optString("理财投资");
			if (!TextUtils.isEmpty(licai) && licai.matches("[0-9]*")) {
				resultBean.licai = Integer.valueOf(licai);
			}
			resultBean.xingyunshuzi = object.optString("幸运数字");
			resultBean.supei = object.optString("速配星座");
			resultBean.yunshiToday = object.optString("星运解读");
			resultBean.yunshiYesterday = object.optString("爱情运");
			resultBean.caiyun = object.optString("财运");
			resultBean.shiye = object.optString("事业运");

			resultBean.status = 1;
		} catch (Exception e) {
			resultBean.status = 0;
			resultBean = null;
		}
		return resultBean;
	}
}
