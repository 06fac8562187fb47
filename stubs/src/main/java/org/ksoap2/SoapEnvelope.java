package org.ksoap2;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Stand-in for ksoap2-android's SoapEnvelope, which no registry serves: only what the finance
 * office's WebServiceUtil uses. Writes bodyOut as a SOAP 1.1 request and reads the answer's body
 * into bodyIn (an element with child elements becomes a SoapObject, a text leaf its String).
 */
public class SoapEnvelope {

	public static final int VER11 = 110;
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;

	/** The request document: the method element in its namespace, one string element per parameter. */
	public String write() {
		SoapObject method = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"")
				.append(ENV).append("\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><v:Body><").append(method.getName())
				.append(" xmlns=\"").append(method.getNamespace()).append("\">");
		for (int i = 0; i < method.getPropertyCount(); i++) {
			PropertyInfo p = method.getPropertyInfo(i);
			xml.append('<').append(p.name);
			if (p.value == null) {
				xml.append(" i:nil=\"true\" />");
			} else {
				xml.append(" i:type=\"d:string\">").append(escape(String.valueOf(p.value)))
						.append("</").append(p.name).append('>');
			}
		}
		return xml.append("</").append(method.getName()).append("></v:Body></v:Envelope>").toString();
	}

	/** Reads the first element inside soap:Body into bodyIn. */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, "UTF-8");
		while (!(parser.next() == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace())
				&& "Body".equals(parser.getName()))) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("no soap body");
			}
		}
		parser.nextTag();
		bodyIn = read(parser);
	}

	private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				element.addProperty(name, read(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return element.getPropertyCount() == 0 && text.toString().trim().length() > 0 ? text.toString() : element;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
