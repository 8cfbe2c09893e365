package com.jalvirel.rtframework.pkt.lgwcluster;

/**
 * Names nine server-record fields, in the same order as the fields of LGWServerMeta.
 */
public enum LGWClusterGetFieldType {
	Field_ServerName, // 0
	Field_Market, // 1
	Field_AreaCode, // 2
	Field_ServerIP, // 3
	Field_ServerPort, // 4
	Field_UserLevel, // 5
	Field_ServerStatus, // 6
	Field_BulletID,	// 7
	Field_DefaultFlag,	// 8
}
