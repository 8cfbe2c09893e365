/*
 * Unchecked exception DataMgr.add throws when the key already exists.
 */
package com.jalvirel.rtframework.share.util;

public class DataMgrException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DataMgrException(String sMsg) {
		super(sMsg);
	}
}
