/*
 * Declares a boolean test that a single value of type E passes or fails.
 */
package com.jalvirel.rtframework.share.util.intf;

public interface IFilter<E>
{
	boolean isOK(E e);
}
