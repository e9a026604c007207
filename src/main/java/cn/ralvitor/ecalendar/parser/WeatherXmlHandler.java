/*
 * Abstract SAX DefaultHandler base class that declares no members of its own.
 */
package cn.ralvitor.ecalendar.parser;

import org.xml.sax.helpers.DefaultHandler;

public abstract class WeatherXmlHandler extends DefaultHandler {
}
