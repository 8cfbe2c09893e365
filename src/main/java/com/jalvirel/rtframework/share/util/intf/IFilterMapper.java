/*
 * Maps an A to a MapResult of B, which may be the shared FAIL result.
 */
package com.jalvirel.rtframework.share.util.intf;

public interface IFilterMapper<A,B> 
{
	public MapResult<B> map(A a);
}
