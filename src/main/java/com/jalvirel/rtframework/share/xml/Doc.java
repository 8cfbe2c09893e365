/*
 * Loads XML from bytes, a file or a string into a DOM tree, then offers lookup, editing and output
 * over it. Byte input first goes through getEncoding, which reads the encoding from the XML
 * prolog; the bytes are then decoded to a string and handed to the string constructor for parsing.
 * Lookups by name search the whole tree through Tags and Tag, and their empty results let a
 * missing tag fall back to a default. Edits change the held DOM in place, and saveFile or
 * toXmlString serialise it.
 */
package com.jalvirel.rtframework.share.xml;

import com.jalvirel.rtframework.share.util.FileUtil;
import com.jalvirel.rtframework.share.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Doc
{
	Document m_doc;
	
	public Doc(Document m_doc)
	{
		super();
		this.m_doc = m_doc;
	}
	
	/**
	 * Decodes the bytes with the platform default charset only to read the prolog between "<?" and
	 * "?>", and answers UTF-8 when there is no "<?" or no encoding token. Example: in the prolog
	 * xml version="1.0" encoding="UTF-16", splitting on spaces yields the token encoding="UTF-16",
	 * which loses its first nine characters, and the quoted rest is stripped to UTF-16.
	 */
	static String getEncoding(byte[] bytes)
	{
		String text = new String(bytes);
		int indexStart = text.indexOf("<?");
		int indexEnd = text.indexOf("?>");
		
		if (indexStart < 0)
		{
			// no encoding,
			return "UTF-8";
		}
		else
		{
			String encdoingInfo = text.substring( indexStart + 2, indexEnd).trim();
			String[] infos = encdoingInfo.split(" ");
			for(String info: infos)
			{
				info = info.trim();
				if (info.startsWith("encoding=\""))
				{
					return StringUtil.trimQuote(info.substring(9));
				}
				
				else if (info.startsWith("encoding=\'"))
				{
					return StringUtil.trimSurround(info.substring(9), '\'');
				}
			}
			
			return "UTF-8";
		}
	}
	/**
	 * An encoding name the JVM does not support surfaces as XMLParseException. The decoded text is
	 * trimmed before parsing, which parseFile does not do.
	 */
	public static Doc parseBytes(byte[] bytes) throws XMLParseException
	{
		try
		{
			String encoding = getEncoding(bytes);
			String xmls = new String(bytes, encoding).trim();
			return new Doc(xmls);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new XMLParseException(e);
		}
	}
	/**
	 * A null from loading the file is reported as an XMLParseException naming the file, and the
	 * detected encoding is upper-cased before decoding.
	 */
	public static Doc parseFile(String filename) throws XMLParseException
	{
		try
		{
			byte[] bytes = FileUtil.loadBytes(filename);
			if (bytes == null)
			{
				throw new XMLParseException("File not found: " + filename);
			}
			String encoding = getEncoding(bytes).toUpperCase();
			String xmls = new String(bytes, encoding);

			return new Doc(xmls);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new XMLParseException(e);
		}
	}
	
	/**
	 * Returns the first matching element anywhere in the document. With no match, Tags.get hands
	 * back an empty Tag, never null, so callers see null content instead of an exception.
	 */
	public Tag getTag(String name)
	{
		return getTags(name).get(0);
	}
	public Tag getTag(Enum name)
	{
		return getTag(name.name());
	}
	
	public String getTagContent(String name)
	{
		return getTag(name).getTextContent();
	}
	public String getTagContent(Enum name)
	{
		return getTagContent(name.name());
	}

	/**
	 * A missing tag gives defValue, but a present tag whose text is not a plain integer, including
	 * empty text, makes Integer.parseInt throw NumberFormatException.
	 */
	public int getTagIntContent(String name, int defValue)
	{
		String content = getTagContent(name);
		if (content == null)
		{
			return defValue;
		}
		else
		{
			return Integer.parseInt(content);
		}
	}
	public int getTagIntContent(Enum xmlattr, int defValue)
	{
		return getTagIntContent(xmlattr.name(), defValue);
	}
	public String getTagStringContent(String name, String defValue)
	{
		String content = getTagContent(name);
		if (content==null)
		{
			return defValue;
		}
		else
		{
			return content;
		}
	}

	public String getTagStringContent(Enum xmlattr, String defValue)
	{
		return getTagStringContent(xmlattr.name(), defValue);
	}


	/**
	 * getElementsByTagName walks all descendants in document order, so nested elements with the
	 * same name are all included.
	 */
	public Tags getTags(String name)
	{
		NodeList nodes = m_doc.getElementsByTagName(name);
		return new Tags(nodes);
	}
	public Tags getTags(Enum name)
	{
		return getTags(name.name());
	}

	/**
	 * Each of the three checked failures from XmlUtil.parseXml is wrapped, so callers handle a
	 * single exception type.
	 */
	public Doc(String xmlStr) throws XMLParseException
	{
		try
		{
			m_doc = XmlUtil.parseXml(xmlStr);
		}
		catch (IOException e)
		{
			throw new XMLParseException(e);
		} catch (SAXException e)
		{
			throw new XMLParseException(e);
		} catch (ParserConfigurationException e)
		{
			throw new XMLParseException(e);
		}
	}
	
	/**
	 * Uses an identity Transformer to write the tree to the file; any Throwable is printed and
	 * reported as false.
	 */
	public boolean saveFile(String filename)
	{
		TransformerFactory tf = TransformerFactory.newInstance();
		try
		{
			Transformer transformer = tf.newTransformer();
			DOMSource source = new DOMSource(m_doc);
			StreamResult result = new StreamResult(new File(filename));
			transformer.transform(source, result);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * A missing tag arrives as an empty Tag, whose setContent does nothing, so the document stays
	 * unchanged.
	 */
	public void setTagContent(String name, String content)
	{
		Tag tag = getTag(name);
		if (tag != null)
		{
			tag.setContent(content);
		}
	}
	
	public void setTagContent(String name, int content)
	{
		Tag tag = getTag(name);
		if (tag != null)
		{
			tag.setContent(content);
		}
	}
	
	/**
	 * Serialises the same way as saveFile but into memory, and returns null instead of printing on
	 * any failure.
	 */
	public String toXmlString()
	{
		TransformerFactory tf = TransformerFactory.newInstance();
		try
		{
			Transformer trans = tf.newTransformer();
			DOMSource source = new DOMSource(m_doc);
			
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			trans.transform(source, result);
			
			return writer.getBuffer().toString();
		}
		catch (Throwable e)
		{
			return null;
		}
	}
}
