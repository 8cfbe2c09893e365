/*
 * Wraps the result of one mapping, with the shared FAIL instance marking a failed mapping.
 */
package com.jalvirel.rtframework.share.util.intf;

public class MapResult<A> 
{
	public MapResult(A m_obj)
	{
		super();
		this.m_obj = m_obj;
	}
	
	public A getResult()
	{
		return m_obj;
	}
	
	/**
	 * Failure is decided by identity with FAIL, so a result that wraps null still counts as
	 * success.
	 */
	public boolean isFail()
	{
		if (this == FAIL)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	// shared sentinel marking a failed mapping
	@SuppressWarnings("rawtypes")
	public static MapResult 	FAIL = new MapResult();
	
	A m_obj;
	
	private MapResult()
	{
		
	}
}
