package com.jalvirel.rtframework.pkt.lgwcluster;

/**
 * Holds the name, market, address and port of one server as four final strings. Nothing is parsed
 * or checked, so the port stays text. The copy constructor takes all four values from another
 * instance.
 */
public class LGWServerForConnect {
	protected final String m_ServerName;
	protected final String m_Market;
	protected final String m_IP;
	protected final String m_Port;

	/**
	 * The arguments are taken in the order name, market, ip, port, and none of them is checked for
	 * null.
	 */
	public LGWServerForConnect(String serverName, String market, String ip, String port) {
		m_ServerName = serverName;
		m_Market = market;
		m_IP = ip;
		m_Port = port;
	}

	public String getIP() {
		return m_IP;
	}

	public String getMarket() {
		return m_Market;
	}

	public String getPort() {
		return m_Port;
	}

	public String getServerName() {
		return m_ServerName;
	}

	public LGWServerForConnect(LGWServerForConnect m) {
		m_ServerName = m.m_ServerName;
		m_Market = m.m_Market;
		m_IP = m.m_IP;
		m_Port = m.m_Port;
	}
}
