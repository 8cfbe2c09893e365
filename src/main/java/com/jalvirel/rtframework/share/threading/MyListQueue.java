/*
 * Synchronized list used as a queue: every method locks the instance, and removeAll copies all
 * elements into an array of the given class and clears the list in one step.
 */
package com.jalvirel.rtframework.share.threading;

import java.lang.reflect.Array;
import java.util.ArrayList;

class MyListQueue<E>
{
	ArrayList<E> m_lst;
	public MyListQueue()
	{
		m_lst = new ArrayList();
	}
	synchronized void add(E e)
	{
		m_lst.add(e);
	}
	synchronized E poll()
	{
		if (m_lst.size() > 0) {
			return m_lst.remove(0);
		}
		return null;
	}
	synchronized E[] removeAll(Class<E> cls)
	{
		Object[] es = (Object[]) Array.newInstance(cls, m_lst.size());
		m_lst.toArray(es);
		m_lst.clear();
		return (E[]) es;
	}
	synchronized int size() {
		return m_lst.size();
	}
}
