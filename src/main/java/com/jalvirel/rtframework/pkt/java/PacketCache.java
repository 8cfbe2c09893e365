/*
 * Keeps a packet's encoded results for reuse: one byte array tagged with the compress mode it was
 * made with, plus JSON object, JSON string and msgpack slots. While the flag is off, every getter
 * returns null and every setter drops its value.
 */
package com.jalvirel.rtframework.pkt.java;

import org.json.JSONObject;

public class PacketCache {
    CompressMode m_compressModeCache = null;
    byte[] m_byBytesCache = null;

    String m_sJsonStringCache = null;
    JSONObject m_jsonCache = null;
    byte[] m_msgPackCache = null;

    private boolean m_bUseCache;

    public PacketCache(boolean bUse) {
        m_bUseCache = bUse;
    }

    public void clearCache() {
        m_byBytesCache = null;
        m_sJsonStringCache = null;
        m_compressModeCache = null;
        m_jsonCache = null;
        m_msgPackCache = null;
    }

    /**
     * A hit needs caching on, a non-null mode and the same mode that was stored; a request with
     * another mode misses, and the next set replaces the stored pair.
     */
    public byte[] getBytesCache(CompressMode compressMode) {
        if (m_bUseCache && compressMode == m_compressModeCache && compressMode != null)
            return m_byBytesCache;
        else
            return null;
    }

    public JSONObject getJsonObject() {
        return m_bUseCache ? m_jsonCache : null;
    }

    public String getJsonString() {
        return m_bUseCache ? m_sJsonStringCache : null;
    }

    public byte[] getMsgPackObject() {
        return m_bUseCache ? m_msgPackCache : null;
    }

    public boolean isUseCache() {
        return m_bUseCache;
    }

    /**
     * 1.压缩方式要一致
     */
    public void setBytesCache(CompressMode compressMode, byte[] byBytes) {
        if (m_bUseCache) {
            m_byBytesCache = byBytes;
            m_compressModeCache = compressMode;
        }
    }

    public void setJsonObjectCache(JSONObject json) {
        if (m_bUseCache)
            m_jsonCache = json;
    }

    public void setJsonStringCache(String sJson) {
        if (m_bUseCache)
            m_sJsonStringCache = sJson;
    }

    public void setMsgPackObjectCache(byte[] pMsgPack) {
        if (m_bUseCache)
            m_msgPackCache = pMsgPack;
    }

    /**
     * Clearing here keeps old values from coming back after a later setUseCache.
     */
    public void setNotUseCache() {
        m_bUseCache = false;
        clearCache();
    }

    public void setUseCache() {
        m_bUseCache = true;
    }

}
