/*
 * Parses an XML string into a DOM Document, creating a new default DocumentBuilderFactory and
 * builder on every call; malformed input surfaces as SAXException.
 */
package com.jalvirel.rtframework.share.xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlUtil {
	public static Document parseXml(String xmlStr) throws IOException, SAXException, ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xmlStr)));
	}
}
