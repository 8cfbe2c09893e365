/*
 * Declares an int-valued comparison of two E values, the same shape as ICompare.
 */
package com.jalvirel.rtframework.share.util.intf;

public interface ISort<E> 
{
	public int compare(E e1, E e2);
}
