package com.jalvirel.rtframework.pkt.lgwcluster;

import java.io.Serializable;

import com.google.common.base.MoreObjects;

/**
 * Carries a message kind, given as any enum constant, with an array of parameters and an optional
 * second array of extra parameters. Serializing it works only if every parameter can itself be
 * serialized.
 */
public class PktMsg implements Serializable {
	Enum<?> m_msg;
	Object[] m_aParam;
	Object[] m_aExtParam = null;

	/**
	 * With no parameters aParams is an empty array, not null.
	 */
	public PktMsg(Enum<?> enumMsg, Object... aParams) {
		m_msg = enumMsg;
		m_aParam = aParams;
	}

	public Object[] getExtParam() {
		return m_aExtParam;
	}

	public Enum<?> getMsg() {
		return m_msg;
	}

	public Object[] getParams() {
		return m_aParam;
	}

	// extra parameters listed after the regular ones
	public void setExtParams(Object... aParams) {
		m_aExtParam = aParams;
	}

	/**
	 * Names the output after the enum's class and skips null entries, so
	 * PktMsg(LGWClusterMsgType.LGWGetBulletinMsg, "a", null) prints
	 * LGWClusterMsgType{LGWGetBulletinMsg, a}, with no sign of the missing value.
	 */
	public String toString() {
		MoreObjects.ToStringHelper builder = MoreObjects.toStringHelper(m_msg != null ? m_msg.getClass() : PktMsg.class);
		if (m_msg != null)
			builder.addValue(m_msg.toString());
		if (m_aParam != null) {
			for (Object o : m_aParam) {
				if (o != null)
					builder.addValue(o);
			}
		}
		if (m_aExtParam != null) {
			for (Object o : m_aExtParam) {
				if (o != null)
					builder.addValue(o);
			}
		}

		return builder.toString();
	}
}
