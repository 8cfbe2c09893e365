/*
 * Declares a boolean test applied to a key and its value together.
 */
package com.jalvirel.rtframework.share.util.intf;

public interface IKVFilter<K,V>
{
	boolean isOK(K key, V value);
}
