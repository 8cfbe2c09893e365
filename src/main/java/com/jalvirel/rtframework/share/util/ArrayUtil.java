/*
 * Each method takes the element Class and creates the array through reflection, so the result has
 * the real runtime element type. filter collects matches in their original order into a list, then
 * copies them into an array of exactly that size.
 */
package com.jalvirel.rtframework.share.util;

import com.jalvirel.rtframework.share.util.intf.IFilter;
import com.jalvirel.rtframework.share.util.intf.IMapper;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Typed arrays built from collections, mapped or filtered arrays.
 */
public class ArrayUtil {
	@SuppressWarnings("unchecked")
	public static <E> E[] toArray(Class<E> cls, Collection<? extends E> c) {
		// Array.newInstance makes an array of exactly c.size() elements of type cls, so toArray
		// fills that array in place.
		return c.toArray((E[]) Array.newInstance(cls, c.size()));
	}

	@SuppressWarnings("unchecked")
	public static <A, B> B[] map2(A[] a, IMapper<A, B> mapper, Class<B> cls) {
		B[] r = (B[]) Array.newInstance(cls, a.length);
		for (int i = 0; i < a.length; i++) {
			r[i] = mapper.map(a[i]);
		}
		return r;
	}

	public static <E> E[] filter(E[] a, IFilter<E> filter, Class<E> cls) {
		ArrayList<E> r = new ArrayList<E>();
		for (E e : a) {
			if (filter.isOK(e)) {
				r.add(e);
			}
		}
		return toArray(cls, r);
	}
}
