package com.jalvirel.rtframework.pkt.lgwcluster;

/**
 * Records which server a user is assigned to, with the user's market, locale, IP, level and
 * creation time. Every field is final and set only by a constructor. The copy constructor copies
 * all seven values.
 */
public class LGWUserToServer {
	protected final String m_UserID;
	protected final String m_Market;
	protected final String m_ServerName;
	protected final String m_Locale;
	protected final String m_Ip;
	protected final int m_UserLevel;
	/**
	 * The creation time is kept as the string that was passed in and is never parsed.
	 */
	protected final String m_CreatedDateTime;

	/**
	 * Apart from userLevel, all six arguments are strings, so the compiler cannot catch two of
	 * them passed in the wrong order.
	 */
	public LGWUserToServer(String userID, String market, String serverName, String locale, String ip, int userLevel,
			String createdDateTime) {
		m_UserID = userID;
		m_Market = market;
		m_ServerName = serverName;
		m_Locale = locale;
		m_Ip = ip;
		m_UserLevel = userLevel;
		m_CreatedDateTime = createdDateTime;
	}

	public String getCreatedDateTime() {
		return m_CreatedDateTime;
	}

	public String getIP() {
		return m_Ip;
	}

	public String getLocale() {
		return m_Locale;
	}

	public String getMarket() {
		return m_Market;
	}

	public String getServerName() {
		return m_ServerName;
	}

	public String getUserID() {
		return m_UserID;
	}

	public int getUserLevel() {
		return m_UserLevel;
	}

	public LGWUserToServer(LGWUserToServer m) {
		m_UserID = m.m_UserID;
		m_Market = m.m_Market;
		m_ServerName = m.m_ServerName;
		m_Locale = m.m_Locale;
		m_Ip = m.m_Ip;
		m_UserLevel = m.m_UserLevel;
		m_CreatedDateTime = m.m_CreatedDateTime;
	}
}
