/*
 * Holds a host and port pair built from a connected socket, a URI, "host:port" text or given
 * values. Equality and hashing use both fields, so it can serve as a map key. One shared instance
 * with null host and port 0 stands for the local end.
 */
package com.jalvirel.rtframework.share.util;

import com.jalvirel.rtframework.share.log.FLog;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;

public class IPPort
{
    /**
     * isLocal compares by reference, so a separately built IPPort(null,0) equals this one yet is
     * not local.
     */
    static IPPort Local = new IPPort(null,0);

    public static IPPort fromURI(String sURI)
    {
        try
        {
            URI uri = new URI(sURI);
            // Without an explicit port, getPort returns -1; a URI with no server part gives a null
            // host.
            return new IPPort(uri.getHost(), uri.getPort());
        }
        catch (URISyntaxException ex)
        {
            FLog.assertException(ex);
        }
        return null;
    }

    public static IPPort getLocal()
    {
        return Local;
    }

    String m_sIP;
    int    m_nPort;

    public IPPort(Socket socket)
    {
        // Takes the remote end of the socket, not the local one.
        InetSocketAddress remoteAddr = (InetSocketAddress)socket.getRemoteSocketAddress();
        m_sIP   = remoteAddr.getAddress().getHostAddress();
        m_nPort = remoteAddr.getPort();
    }

    public IPPort(String sIP,int nPort)
    {
        m_sIP   = sIP;
        m_nPort = nPort;
    }

    public IPPort(String ip_port)
    {
        String[] pry = ip_port.split(":");
        m_sIP = pry[0].trim();
        m_nPort = Integer.parseInt(pry[1].trim());
    }

    @Override
    public boolean equals(Object obj)
    {
        if(!(obj instanceof IPPort)) return false;

        IPPort other = (IPPort) obj;

        if(!Objects.equals(m_sIP, other.m_sIP))
            return false;
        if(m_nPort == other.m_nPort)
            return true;
        else
            return false;
    }

    public String getIP()
    {
        return m_sIP;
    }

    public int getPort()
    {
        return m_nPort;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(m_sIP,m_nPort);
    }

    public boolean isLocal()
    {
        return this == Local;
    }
    @Override
    public String toString()
    {
        return m_sIP + ":" + m_nPort;
    }
}
