package com.jalvirel.rtframework.pkt.lgwcluster;

/**
 * Lists the message kinds of the LGW cluster, grouped as LGW requests, their on-prefixed updates,
 * then user, symbol-list, server-mapping, SMS, account, profile and bundle messages. The number
 * after each constant is its position in the list, which is what ordinal() returns.
 */
public enum LGWClusterMsgType {
	/**
	 * Each of 0 to 11 is an LGW request, mostly in Set/Get pairs.
	 */
	LGWReActivateMsg, // 0
	LGWSetAreaMetaMsg, // 1
	LGWGetAreaMetaMsg, // 2
	LGWSetLocaleMapMsg, // 3
	LGWGetLocaleMapMsg, // 4
	LGWSetServerMetaMsg, // 5
	LGWGetServerMetaMsg,	// 6
	LGWSetBulletinMsg,		// 7
	LGWGetBulletinMsg,		// 8
	LGWSetUserToServerMsg,	// 9
	LGWGetUserToServerMsg,	// 10
	LGWGetServerForConnectMsg,	// 11
	
	/**
	 * The on-prefixed constants 12 to 18 follow the LGW requests in the same order.
	 */
	onLGWReActivateUpdate, // 12
	onLGWAreaUpdate, // 13
	onLGWLocaleMapUpdate,	// 14
	onLGWServerMetaUpdate,	// 15
	onLGWBulletinUpdate,	// 16
	onLGWUserToServerUpdate,	// 17
	onLGWServerForConnectUpdate,	// 18

	/**
	 * From here on, most requests come before the on-prefixed constant of the same subject.
	 */
	GetUesrMapping,			// 19
	onUserMappingUpdate,		// 20
	GetUserMappingList,		// 21
	onUserMappingListUpdate,	// 22
	DetachUserMapping,		// 23
	onUserMappingDetachUpdate,	// 24
	ChangeUserPassword,		// 25
	onUserPasswordChangeUpdate,	// 26
	CreateUser,				// 27
	onUserCreateUpdate,		// 28
	UserLogin,				// 29
	onUserLoginUpdate,		// 30
	UserCreateAndLogin,		// 31
	onUserCreateAndLogin,	// 32
	GetPhoneUsage,			// 33
	GetEmailUsage,			// 34
	onEmailUsageUpdate,		// 35
	AttachUnionId,			// 36
	onAttachUnionIdUpdate,	// 37
	UnionCreate,			// 38
	UnionLogin,				// 39
	UnionCreateAndLogin, 	// 40
	onUnionUpdate,			// 41
	AppServerRegister,		// 42
	onAppServerRegisterResult, // 43
	
	GetSymbolList,			// 44
	SetSymbolList,			// 45
	GetSymbolListGroups,	// 46
	RemoveSymbolListGroups,	// 47
	onSymbolListUpdate,		// 48
	onSymbolListGroupUpdate,	// 49
	
	GetServerMapping,		// 50
	onServerMappingUpdate,	// 51
	
	Sms,					// 52
	onSmsChallenge,			// 53
	SmsVerify,				// 54
	onSmsResultUpdate,		// 55
	GetUserAccounts,		// 56
	SetUserAccount,			// 57
	onUserAccountsUpdate,	// 58
	GetUserProfile,			// 59
	SetUserProfile,			// 60
	onUserProfileUpdate,	// 61
	SetUserImagePath,		// 62
	GetBundle,				// 63
	onBundleUpdate,			// 64
	/**
	 * If a constant is added anywhere but at the end, every later ordinal changes and the trailing
	 * numbers no longer match.
	 */
	SetBundle,				// 65
	
}
