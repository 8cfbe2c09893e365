/*
 * Declares a comparison of two E values that returns an int.
 */
package com.jalvirel.rtframework.share.util.intf;

public interface ICompare<E>
{
	public int compare(E e1, E e2);
}
