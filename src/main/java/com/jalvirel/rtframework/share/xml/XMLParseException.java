/*
 * Checked exception for XML loading failures, built from either a cause or a message.
 */
package com.jalvirel.rtframework.share.xml;

public class XMLParseException extends Exception
{
	private static final long serialVersionUID = 1L;

	public XMLParseException(Throwable cause)
	{
		super(cause);
	}
	
	public XMLParseException(String str)
	{
		super(str);
	}
}
