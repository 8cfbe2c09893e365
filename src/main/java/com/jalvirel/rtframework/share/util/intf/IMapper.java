/*
 * Declares a conversion of one value of type A into a value of type B.
 */
package com.jalvirel.rtframework.share.util.intf;

public interface IMapper<A, B>
{
	B map(A a);
}
