/*
 * Bounds a key-value map by count, dropping the oldest entry once a put pushes it past the limit.
 * Every public method locks the cache, so one instance can be shared across threads. Order is
 * insertion order, so get does not refresh an entry; flash moves a key to the newest position.
 */
package com.jalvirel.rtframework.share.util;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** 
 * LRUCache implementation.<p>
 *
 * 这个Cache的实现主要提供给，需要使用get,put操作比较多的集合类.
 */
public class LRUCache<K,V>
{
    /**
     * Built with the default LinkedHashMap constructor, so iteration and eviction follow insertion
     * order.
     */
    public static class SwapHandler<K,V> extends LinkedHashMap<K, V>
    {
        private static final long serialVersionUID = -8100034860302167905L;

        public static int DEFAULTCAPACITY = 75;

        protected int m_nMaxCapacity;

        public SwapHandler()
        {
            m_nMaxCapacity = DEFAULTCAPACITY;
        }

        public SwapHandler(int capacity)
        {
            m_nMaxCapacity = capacity;
        }

        public int getMaxCapacity()
        {
            return m_nMaxCapacity;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K,V> eldest)
        {
            // Runs after each put: with limit 75, the 76th distinct key evicts the first one, and
            // each put removes at most one entry.
            return super.size() > m_nMaxCapacity;
        }

        /**
         * A lower limit trims the map only as later puts occur, one entry per put.
         */
        public void setMaxCapacity(int capacity)
        {
            m_nMaxCapacity = capacity;
        }
    }

    /**
     * 基于LinkedHashMap做LRU.
     */
    protected SwapHandler<K,V> m_handler;


    public LRUCache()
    {
        m_handler = new SwapHandler<>();
    }

    public LRUCache(int capacity)
    {
        m_handler = new SwapHandler<>(capacity);
    }

    public synchronized boolean containsKey(K key)
    {
        return m_handler.containsKey(key);
    }

    /**
     * 热处理.
     */
    public synchronized void flash(K key,V value)
    {
        // Removing first is needed because putting an existing key keeps its old position in the
        // order.
        if(m_handler.containsKey(key))
        {
            m_handler.remove(key);
        }
        m_handler.put(key,value);
    }

    public synchronized void flash(K key)
    {
        // Absent keys are ignored rather than inserted.
        if(m_handler.containsKey(key))
        {
            V value = m_handler.remove(key);
            m_handler.put(key,value);
        }
    }

    public synchronized V get(K key)
    {
        return m_handler.get(key);
    }

    /**
     * 获得设置的最大容器.
     */
    public synchronized int getMaxCapacity()
    {
        return m_handler.getMaxCapacity();
    }

    /**
     * 设置一个预定义的类型,这样不会抛出转换异常.
     */
    public synchronized <T> T[] keys(T[] preds)
    {
        // If preds is too short, toArray allocates a new array of the same runtime type.
        Set<K> ks = m_handler.keySet();
        return ks.toArray(preds);
    }

    public synchronized Object[] keys()
    {
        return m_handler.keySet().toArray();
    }

    public synchronized V remove(K key)
    {
        return m_handler.remove(key);
    }

    /**
     * 设置最大容量.
     */
    public synchronized void setMaxCapacity(int capacity)
    {
        m_handler.setMaxCapacity(capacity);
    }

    public synchronized int size()
    {
        return m_handler.size();
    }

    /**
     * 设置一个预定义的类型,这样不会抛出转换异常.
     */
    public synchronized <T> T[] values(T[] preds)
    {
        Collection<V> rv = m_handler.values();
        return rv.toArray(preds);
    }
}
