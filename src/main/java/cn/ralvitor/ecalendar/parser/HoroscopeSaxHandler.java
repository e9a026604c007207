/*
 * Streams a horoscope XML document into a single FortuneBean. characters collects text,
 * startElement opens a dailyfacts or tomorrowfacts block, and endElement stores the collected text
 * in the field chosen by the element name and the current block. The bean is created only when a
 * dailyfacts element starts, so any element that ends before that is ignored. HoroscopeLoader
 * reads the horoscope field once parsing finishes.
 */
package cn.ralvitor.ecalendar.parser;

import cn.ralvitor.ecalendar.bean.FortuneBean;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class HoroscopeSaxHandler extends DefaultHandler {
	/**
	 * Collects the text from however many characters callbacks the parser makes. endElement
	 * empties it after each end tag, and values are trimmed, so whitespace between tags does not
	 * leak into stored values.
	 */
	private StringBuffer textBuffer = new StringBuffer();
	FortuneBean horoscope = null;
	/**
	 * These flags choose whether the shared child names sign, love, mood, finance, career and
	 * LuckyNumbers fill today's fields or tomorrow's.
	 */
	boolean inDailyFacts = false;
	boolean inTomorrowFacts = false;

	@Override
	public final void characters(char[] ch, int start, int length) {
		textBuffer.append(ch, start, length);
	}

	@Override
	public final void endElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.endElement(namespaceURI, localName, qName);
		if (horoscope != null) {
			if (inDailyFacts) {
				if (localName.equals("sign")) {
					// Each sign is appended with a trailing space, so signs "Leo" and "Aries" add
					// "Leo Aries " to the existing value.
					horoscope.supei += textBuffer.toString().trim() + " ";
				} else if (localName.equals("love")) {
					// Integer.parseInt throws NumberFormatException on empty or non-numeric text.
					// It propagates out of the parse, and the loader then returns null.
					horoscope.aiqing = Integer.parseInt(textBuffer.toString()
							.trim());
				} else if (localName.equals("mood")) {
					horoscope.zonghe = Integer.parseInt(textBuffer.toString()
							.trim());
				} else if (localName.equals("finance")) {
					horoscope.licai = Integer.parseInt(textBuffer.toString()
							.trim());
				} else if (localName.equals("career")) {
					horoscope.gongzuo = Integer.parseInt(textBuffer.toString()
							.trim());
				} else if (localName.equals("LuckyNumbers")) {
					horoscope.xingyunshuzi = textBuffer.toString().trim();
				}
			} else if (inTomorrowFacts) {
				if (localName.equals("sign")) {
					horoscope.supeiTomorrow += textBuffer.toString().trim() + " ";
				} else if (localName.equals("love")) {
					horoscope.aiqingTomorrow = Integer.parseInt(textBuffer
							.toString().trim());
				} else if (localName.equals("mood")) {
					horoscope.zongheTomorrow = Integer.parseInt(textBuffer
							.toString().trim());
				} else if (localName.equals("finance")) {
					horoscope.licaiTomorrow = Integer.parseInt(textBuffer
							.toString().trim());
				} else if (localName.equals("career")) {
					horoscope.gongzuoTomorrow = Integer.parseInt(textBuffer
							.toString().trim());
				} else if (localName.equals("LuckyNumbers")) {
					horoscope.xingyunshuziTomorrow = textBuffer.toString().trim();
				}
			}

			// These summary elements are matched whatever the block flags are, as long as a bean
			// exists.
			if (localName.equals("yesterday")) {
				horoscope.yunshiYesterday = textBuffer.toString().trim();
			} else if (localName.equals("daily")) {
				horoscope.yunshiToday = textBuffer.toString().trim();
			} else if (localName.equals("tomorrow")) {
				horoscope.yunshiTomorrow = textBuffer.toString().trim();
			} else if (localName.equals("weekly")) {
				horoscope.yunshiWeekly = textBuffer.toString().trim();
			} else if (localName.equals("monthly")) {
				horoscope.yunshiMonthly = textBuffer.toString().trim();
			} else if (localName.equals("dailyfacts")) {
				inDailyFacts = false;
			} else if (localName.equals("tomorrowfacts")) {
				inTomorrowFacts = false;
			}
		}
		textBuffer.delete(0, textBuffer.toString().length());
	}

	@Override
	public final void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {
		// A new bean replaces any earlier one, so a second dailyfacts block discards everything
		// read before it.
		if ("dailyfacts".equals(localName)) {
			horoscope = new FortuneBean();
			inDailyFacts = true;
			textBuffer.delete(0, textBuffer.toString().length());
		} else if ("tomorrowfacts".equals(localName)) {
			// Switching blocks clears the daily flag, so a tomorrowfacts block that starts before
			// dailyfacts ends still routes its children to tomorrow's fields.
			inDailyFacts = false;
			inTomorrowFacts = true;
			textBuffer.delete(0, textBuffer.toString().length());
		}
	}

	// External entities in the response are never loaded
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
}
