/*
 * Loads an XML configuration file into a Doc and hands it to the subclass's doParse, then offers
 * helpers that read typed tag values with defaults and write values back. The Doc is kept in
 * m_doc, so the m_doc-based helpers work only after parse() has assigned it, which includes calls
 * from inside doParse.
 */
package com.jalvirel.rtframework.share.config.parser;

import com.jalvirel.rtframework.share.log.FLogger;
import com.jalvirel.rtframework.share.xml.Doc;
import com.jalvirel.rtframework.share.xml.XMLParseException;

public abstract class BaseParser< ReturnType> {
	Doc m_doc;
	String m_sFile;

	public String getFile() { return m_sFile; }
	
	public BaseParser( String sFile) {
		m_sFile = sFile;
	}
	
	/**
	 * An XMLParseException is logged and null is returned; other exceptions propagate.
	 */
	public ReturnType parse() {
		try {
			m_doc = Doc.parseFile( m_sFile);
			return doParse( m_doc);
		} catch( XMLParseException e) {
			FLogger.getLogger( BaseParser.class).assertException( e);
		}
		return null;
	}
	
	public abstract ReturnType doParse( Doc doc);
	
	public String parseString( String sElement, String sDefault) {
		return m_doc.getTagStringContent( sElement, sDefault);
	}
	
	public boolean parseBoolean( String sElement, boolean bDefault) {
		String value = m_doc.getTagContent( sElement);
		// Boolean.valueOf is true only for "true" in any case, so a tag holding "yes" gives false,
		// while a missing tag gives bDefault.
		return value == null ? bDefault : Boolean.valueOf( value);
	}
	
	public int parseInt( String sElement, int nDefault) {
		return m_doc.getTagIntContent( sElement, nDefault);
	}
	
	public boolean saveFile( String file) {
		return m_doc.saveFile( file);
	}

	public void setContent( IElement element, String value) {
		m_doc.setTagContent( element.name(), value);
	}

	public void setContent( IElement element, int value) {
		m_doc.setTagContent( element.name(), value);
	}
	
	/**
	 * Couples a tag name with its defaults so the overloads below read a setting in one call.
	 */
	public interface IElement {
		String name();
		int getDefaultInt();
		String getDefaultString();
		boolean getDefaultBoolean();
	}
	
	public int parseInt( IElement element) {
		return parseInt( element.name(), element.getDefaultInt());
	}
	
	public boolean parseBoolean( IElement element) {
		return parseBoolean( element.name(), element.getDefaultBoolean());
	}
	
	public String parseString( IElement element) {
		return parseString( element.name(), element.getDefaultString());
	}
	
	/**
	 * Reads from the given Doc rather than m_doc, so it works before parse().
	 */
	public String parseString( Doc doc, String sElement, String sDefault) {
		return doc.getTagStringContent( sElement, sDefault);
	}

	public String parseString( Doc doc, IElement element) {
		return parseString( doc, element.name(), element.getDefaultString());
	}
}
