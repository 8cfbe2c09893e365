package com.jalvirel.rtframework.pkt.lgwcluster;

/**
 * Holds one server's record: name, market, area code, IP and port as strings, and user level,
 * status and default flag as ints, plus a bulletin id. Every field is final and set only by a
 * constructor. The copy constructor copies all nine values.
 */
public class LGWServerMeta {
	protected final String m_ServerName;
	protected final String m_Market;
	protected final String m_AreaCode;
	protected final String m_IP;
	protected final String m_Port;
	protected final int m_UserLevel;
	protected final int m_ServerStatus;
	/**
	 * Kept as an id string, in the same form as LGWBulletin.getBulletinID returns.
	 */
	protected final String m_BulletinID;
	protected final int m_DefaultFlag;

	/**
	 * The arguments are stored in the order given with no checks: serverIP goes to m_IP and
	 * serverPort to m_Port, so swapping adjacent strings at a call site would not fail to compile.
	 */
	public LGWServerMeta(String serverName, String market, String areaCode, String serverIP, String serverPort,
			int userLevel, int serverStatus, String bulletinID, int defaultFlag) {
		m_ServerName = serverName;
		m_Market = market;
		m_AreaCode = areaCode;
		m_IP = serverIP;
		m_Port = serverPort;
		m_UserLevel = userLevel;
		m_ServerStatus = serverStatus;
		m_BulletinID = bulletinID;
		m_DefaultFlag = defaultFlag;
	}

	public String getAreaCode() {
		return m_AreaCode;
	}

	public String getBulletinID() {
		return m_BulletinID;
	}

	public int getDefaultFlag() {
		return m_DefaultFlag;
	}

	public String getMarket() {
		return m_Market;
	}

	public String getServerIP() {
		return m_IP;
	}

	public String getServerName() {
		return m_ServerName;
	}

	public String getServerPort() {
		return m_Port;
	}

	public int getServerStatus() {
		return m_ServerStatus;
	}

	public int getUserLevel() {
		return m_UserLevel;
	}

	/**
	 * Copies all nine fields. The strings are shared, which is harmless because String values
	 * cannot change.
	 */
	public LGWServerMeta(LGWServerMeta m) {
		m_ServerName = m.m_ServerName;
		m_Market = m.m_Market;
		m_AreaCode = m.m_AreaCode;
		m_IP = m.m_IP;
		m_Port = m.m_Port;
		m_UserLevel = m.m_UserLevel;
		m_ServerStatus = m.m_ServerStatus;
		m_BulletinID = m.m_BulletinID;
		m_DefaultFlag = m.m_DefaultFlag;
	}
}
