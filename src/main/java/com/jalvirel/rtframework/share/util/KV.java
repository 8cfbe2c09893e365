/*
 * Pairs one key with one value, set at construction and read through k() and v(); toString gives
 * for example "K=a V=1".
 */
package com.jalvirel.rtframework.share.util;

public class KV<K,V>
{
    K m_k;
    V m_v;
    public KV(K k, V v)
    {
        m_k = k;
        m_v = v;
    }

    public K k()
    {
        return m_k;
    }

    public V v()
    {
        return m_v;
    }

    @Override
    public String toString()
    {
        return new StringBuilder().append("K=")
                .append(m_k).append(" V=").append(m_v).toString();
    }
}
