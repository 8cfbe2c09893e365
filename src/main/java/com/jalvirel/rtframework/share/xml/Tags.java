/*
 * Holds an ordered, fixed array of Tag wrappers built from a DOM NodeList, a Node array or
 * existing Tags; only element nodes are kept. Lookups scan the array in order and return the first
 * match. An index lookup gives an empty Tag for a too-large index, while an attribute lookup gives
 * null or a default on a miss. Iteration runs over the array reference taken when the iterator is
 * made.
 */
package com.jalvirel.rtframework.share.xml;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Tags implements Iterable<Tag>
{
	Tag[] 						m_aTag;
	
	// empty, default construction
	Tags()
	{
		m_aTag = new Tag[0];
	}

	/**
	 * An index at or beyond size gives a new empty Tag, so chained lookups need no null check; a
	 * negative index throws ArrayIndexOutOfBoundsException.
	 */
	public Tag get(int id)
	{
		if (id < m_aTag.length)
		{
			return m_aTag[id];
		}
		else
		{
			return new Tag();
		}
	}

	/**
	 * Unlike get, a miss here returns null. Tags without the attribute are skipped.
	 */
	public Tag get_byAttr(String attrname, String attrval)
	{
		for(int i=0; i<m_aTag.length; i++)
		{
			Tag tag = m_aTag[i];
			String value = tag.getAttr(attrname);
			if (value != null && value.equals(attrval))
			{
				return tag;
			}
		}
		
		return null;
	}

	public String getMappingAttr(String key_name, String key_val, String value_name)
	{
		for(int i=0; i<m_aTag.length; i++)
		{
			Tag tag = m_aTag[i];
			String key = tag.getAttr(key_name);
			if (key != null && key.equals(key_val))
			{
				return tag.getAttr(value_name);
			}
		}
		
		return null;
	}
	
	/**
	 * Once the key matches, the value attribute must hold an integer; if it is absent,
	 * Integer.parseInt(null) throws NumberFormatException rather than returning defaultVal.
	 */
	public int getMappingIntAttr(String key_name, String key_val, String value_name, int defaultVal)
	{
		for(int i=0; i<m_aTag.length; i++)
		{
			Tag tag = m_aTag[i];
			String key = tag.getAttr(key_name);
			if (key != null && key.equals(key_val))
			{
				return Integer.parseInt( tag.getAttr(value_name) );
			}
		}
		
		return defaultVal;
	}
	

	// keeps only the element nodes of the list
	Tags(NodeList nodes)
	{
		ArrayList<Tag> result = new ArrayList<Tag>();
		for(int i=0; i<nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			if (node instanceof Element)
			{
				result.add(new Tag((Element)node));
			}
		}
		
		m_aTag = result.toArray(new Tag[0]);
	}

	Tags(Tag[] tags)
	{
		m_aTag = new Tag[tags.length];
		for(int i=0; i<m_aTag.length; i++)
		{
			m_aTag[i] = new Tag(tags[i]);  // thread safe consideration. create xml tag ref.
		}
	}

	Tags(Node[] nodes)
	{
		ArrayList<Tag> result = new ArrayList<Tag>();
		for(int i=0; i<nodes.length; i++)
		{
			Node node = nodes[i];
			if (node instanceof Element)
			{
				result.add(new Tag((Element)node));
			}
		}
		
		m_aTag = result.toArray(new Tag[0]);
	}
	
	public int size()
	{
		return m_aTag.length;
	}

	@Override
	public Iterator<Tag> iterator()
	{
		return new InnerIterator();
	}
	
	private class InnerIterator implements Iterator<Tag>
	{
		int 	m_nIndex;
		Tag[] 	m_aTagNow;  // iterates over a local array ref, so the tags seen by the iterator cannot be replaced or extended while it runs.

		InnerIterator()
		{
			m_nIndex = 0;
			m_aTagNow = m_aTag;
		}
		
		@Override
		public boolean hasNext()
		{
			if (m_nIndex < m_aTagNow.length)
			{
				return true;
			}
			else
			{
				return false;
			}
		}

		@Override
		public Tag next()
		{
			// Past the end this throws ArrayIndexOutOfBoundsException, so callers must check
			// hasNext first.
			return m_aTagNow[m_nIndex++];
		}

		@Override
		public void remove() 
		{
			
		}
	}

	/**
	 * Returns the internal array itself, so writing into it changes this Tags.
	 */
	public Tag[] getTags()
	{
		return m_aTag;
	}
}
