/*
 * Holds a bulletin as three strings: its id, content and creation time. Every field is final and
 * set only by a constructor. The copy constructor copies the three references from another
 * bulletin.
 */
package com.jalvirel.rtframework.pkt.lgwcluster;

public class LGWBulletin {
	protected final String m_BulletinID;
	protected final String m_Content;
	protected final String m_Created;

	public LGWBulletin(String bulletinID, String content, String created) {
		m_BulletinID = bulletinID;
		m_Content = content;
		m_Created = created;
	}
	
	public String getBulletinID() {
		return m_BulletinID;
	}
	public String getContent() {
		return m_Content;
	}
	public String getCreatedDateTime() {
		return m_Created;
	}
	
	public LGWBulletin(LGWBulletin b) {
		m_BulletinID = b.m_BulletinID;
		m_Content = b.m_Content;
		m_Created = b.m_Created;
	}
}
