/*
 * Immutable bundle of connection settings, read through getters. It holds a transport, two
 * Authenticator instances, a scheduled executor, a secure flag, host, namespace, token and user
 * agent.
 */
package net.rallafen;

import java.util.concurrent.ScheduledExecutorService;

import connection.Transport;

public class ConnectionConfig {

    private final boolean secure;
    private final String namespace;
    private final String host;
    private final Authenticator primaryConnector;
    private final Authenticator secondaryConnector;
    private final ScheduledExecutorService executor;
    private final Transport transport;
    private final String userAgent;
    private final String token;

    /**
     * Arguments are positional and checked for nothing, so null is stored as given. h, n, t and u
     * are all Strings in a row, so swapping two of them still compiles. The same goes for pc and
     * sc.
     */
    public ConnectionConfig(Transport transport, Authenticator pc, Authenticator sc, ScheduledExecutorService e, boolean s, String h, String n, String t, String u) {
        this.transport = transport;
        primaryConnector = pc;
        secondaryConnector = sc;
        executor = e;
        secure = s;
        host = h;
        namespace = n;
        token = t;
        userAgent = u;
    }


    public Authenticator getSecondaryConnector() {
        return secondaryConnector;
    }

    public String getToken() {
        return token;
    }

    public Authenticator getPrimaryConnector() {
        return primaryConnector;
    }

    public String getHost() {
        return host;
    }

    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    public Transport getTransport() {
        return transport;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isSecure() {
        return secure;
    }

    public String getNamespace() {
        return namespace;
    }
}
