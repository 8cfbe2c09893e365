package com.jalvirel.rtframework.pkt.lgwcluster;

/**
 * Pairs each action with an integer code: Insert is 1, Update is 2 and Delete is 3.
 */
public enum LGWClusterMsgActionType {
	Insert(1), Update(2), Delete(3);

	int m_type;

	LGWClusterMsgActionType(int t) {
		m_type = t;
	}

	/**
	 * Maps a code back to its action by comparing it with each constant's code, so 2 gives Update;
	 * any code other than 1 to 3, such as 0, gives null.
	 */
	public static LGWClusterMsgActionType getActionType(int n) {
		if (n == Insert.getType())
			return Insert;
		if (n == Update.getType())
			return Update;
		if (n == Delete.getType())
			return Delete;
		return null;
	}

	public int getType() {
		return m_type;
	}
}
