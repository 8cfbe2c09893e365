/*
 * Wraps one DOM element, or none, and gives null-tolerant reads of its name, text and attributes,
 * plus lookup of nested elements as Tags. An empty Tag with no element is what Tags.get hands out
 * for a missing index, and each accessor checks for it, answering null, an empty Tags or a
 * default. Text reads and writes lock on the element itself, so several Tag objects built over one
 * element by the copy constructor share one lock.
 */
package com.jalvirel.rtframework.share.xml;

import java.util.ArrayList;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Tag
{
	/**
	 * Null marks an empty Tag, and isEmpty tests exactly this.
	 */
	Element 	m_element;
	
	public Tag getTag(String tagName)
	{
		return getTags(tagName).get(0);
	}
	public Tag getTag(Enum xmlTagName)
	{
		return getTag(xmlTagName.name());
	}
	
	public String getTextContent()
	{
		if (m_element != null)
		{
			synchronized(m_element)
			{
				return m_element.getTextContent();
			}
		}
		else
		{
			return null;
		}
	}
	
	Tag()
	{
		m_element = null;
	}
	
	public String getAttr(String name)
	{
		if (m_element != null)
		{
			Attr attr = m_element.getAttributeNode(name);
			if (attr == null)
			{
				return null;
			}
			return attr.getValue();
		}
		return null;
	}
	public String getAttr(Enum xmlAttrName)
	{
		return getAttr(xmlAttrName.name());
	}
	
	/**
	 * Both a missing and an empty attribute give defaultVal, while any other non-numeric text
	 * throws NumberFormatException.
	 */
	public int getIntAttr(String name, int defaultVal)
	{
		String value = getAttr(name);
		if (value == null || value.equals(""))
		{
			return defaultVal;
		}
		else
		{
			return Integer.parseInt(value);
		}
	}
	public int getIntAttr(Enum xmlAttrName, int defaultVal)
	{
		return getIntAttr(xmlAttrName.name(), defaultVal);
	}
	
	/**
	 * Names follow the NamedNodeMap order, which DOM does not tie to source order. An empty Tag
	 * gives null rather than an empty array.
	 */
	public String[] getAttrs()
	{
		if (m_element != null)
		{
			NamedNodeMap map = m_element.getAttributes();
			String[] attrs = new String[map.getLength()];
			for(int i = 0; i<attrs.length; i++)
			{
				Node node = map.item(i);
				attrs[i] = node.getNodeName();
			}
			
			return attrs;
		}
		else
		{
			return null;
		}
	}
	
	public String getName()
	{
		if (m_element != null)
		{
			return m_element.getTagName();
		}
		else
		{
			return null;
		}
	}
	
	Tag(Element node) 
	{
		super();
		this.m_element = node;
	}
	
	/**
	 * Shares the element rather than copying it, so edits made through either Tag show in both.
	 */
	Tag(Tag tag)
	{
		this.m_element = tag.m_element;
	}
	
	public String toString()
	{
		if (m_element != null)
		{
			return getName() + " " + m_element.getNodeValue();
		}
		else
		{
			return null;
		}
	}

	// if tag not found, the result is an empty Tags.
	public Tags getTags(String tagName)
	{
		// Searches every descendant, not only direct children as children() does.
		if (m_element != null)
		{
			return new Tags(m_element.getElementsByTagName(tagName));
		}
		else
		{
			return new Tags();
		}
	}
	public Tags getTags(Enum xmlTagName)
	{
		return getTags(xmlTagName.name());
	}
	
	public boolean isEmpty()
	{
		return m_element == null;
	}

	public Tags children()
	{
		if (m_element == null)
		{
			return new Tags();
		}
		
		// getChildNodes also returns text and comment nodes; the Tags constructor drops everything
		// that is not an element.
		NodeList nodes = m_element.getChildNodes();
		return new Tags(nodes);
	}
	
	/**
	 * Matches direct child names ignoring case, so "Item" and "item" both match. The matches are
	 * rewrapped in fresh Tag objects by the Tags(Tag[]) constructor.
	 */
	public Tags children(String tagName)
	{
		Tags cs = children();
		ArrayList<Tag> result = new ArrayList<Tag>();
		for(Tag tag: cs)
		{
			if (tag.getName().equalsIgnoreCase(tagName))
			{
				result.add(tag);
			}
		}
		
		return new Tags(result.toArray(new Tag[0]));
	}

	public Tags children(Enum xmlTagName)
	{
		return children(xmlTagName.name());
	}

	//change text, not change tag.
	public void setContent(String textData)
	{
		// A null argument leaves the text as it is rather than clearing it.
		if (textData == null)
		{
			return;
		}
		
		if (m_element != null)
		{
			synchronized(m_element)
			{
				// setTextContent replaces every child node, including child elements, with a
				// single text node.
				m_element.setTextContent(textData);
			}
		}
	}
	
	public void setContent(int data)
	{
		setContent(Integer.toString(data));
	}
}
