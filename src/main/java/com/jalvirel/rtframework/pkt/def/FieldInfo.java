/*
 * Catalogs the kinds of field a packet definition can hold, each constant binding a BaseField
 * subclass, a description and a FieldNeed. Constants built with two arguments go through the short
 * constructor, which marks them Must; only the constants given FieldNeed.Optional are optional.
 * isAllow tests a field object against the bound class, so constants that share a class, such as
 * the many bound to ObjectField, accept exactly the same field objects and differ only in
 * description and need.
 */
package com.jalvirel.rtframework.pkt.def;

import com.jalvirel.rtframework.pkt.def.fields.ArrayField;
import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.pkt.def.fields.BytesField;
import com.jalvirel.rtframework.pkt.def.fields.DoubleField;
import com.jalvirel.rtframework.pkt.def.fields.IntField;
import com.jalvirel.rtframework.pkt.def.fields.LongField;
import com.jalvirel.rtframework.pkt.def.fields.ObjectField;
import com.jalvirel.rtframework.pkt.def.fields.PtField;
import com.jalvirel.rtframework.pkt.def.fields.StringField;

public enum FieldInfo {
	/**
	 * -----------------------------------------------
	 * ----type, js中的type，也既pt----------------------------
	 * -----------------------------------------------
	 */
	pt(PtField.class, "Packet type"),

	/**
	 * -----------------------------------------------
	 * ----整數型態----------------------------
	 * -----------------------------------------------
	 */
	Integer(IntField.class, "integer"),
	/**
	 * Each _opt constant reuses its required twin's field class and adds FieldNeed.Optional, so
	 * Integer and Integer_opt both accept an IntField and are told apart only by getNeed.
	 */
	Integer_opt(IntField.class, "optional integer", FieldNeed.Optional),

	/**
	 * -----------------------------------------------
	 * ----浮點小數型態----------------------------
	 * -----------------------------------------------
	 */
	Double(DoubleField.class, "double"),
	Double_opt(DoubleField.class, "optional double", FieldNeed.Optional),

	Long(LongField.class, "long"),
	Long_opt(LongField.class, "optional long", FieldNeed.Optional),

	/**
	 * -----------------------------------------------
	 * ----字串型態----------------------------
	 * -----------------------------------------------
	 */
	String(StringField.class, "string"),
	String_opt(StringField.class, "optional string", FieldNeed.Optional),

	/**
	 * -----------------------------------------------
	 * ----原生態的 array 物件型態----------------------------
	 * -----------------------------------------------
	 */
	Array(ArrayField.class, "simple array"),
	Array_opt(ArrayField.class, "optional simple array", FieldNeed.Optional),

	/**
	 * -----------------------------------------------
	 * ----原生態的 object 物件型態----------------------------
	 * -----------------------------------------------
	 */
	Map(ObjectField.class, "simple map"),
	Map_opt(ObjectField.class, "optional simple map", FieldNeed.Optional),

	/**
	 * -----------------------------------------------
	 * ----Bytes 型態---------------------------
	 * -----------------------------------------------
	 */
	Bytes(BytesField.class, "bytes"),

	/**
	 * -----------------------------------------------
	 * ----下面是 Object 型態的欄位---------------------------
	 * -----------------------------------------------
	 */
	Chart(ObjectField.class, "ChartUpdate 的 d 欄位 的 chart 欄位"),

	/**
	 * From Chart onward every constant is bound to ObjectField, so isAllow cannot tell them apart;
	 * the description records which packet and key each one is meant for.
	 */
	Tick(ObjectField.class, "TickUpdate 的 d 欄位 的 tick 欄位"),

	Order(ObjectField.class, "OrderUpdate 的 d 欄位 的 order 欄位"),

	PL(ObjectField.class, "ProfitUpdate 的 d 欄位 的 PL 欄位"),

	Account(ObjectField.class, "UserUpdate 的 d 欄位 的 Account 欄位"),

	Profit_opt(ObjectField.class, "ProfitUpdate 的 acc 欄位", FieldNeed.Optional),

	ServerMap(ObjectField.class, "ServerMappingUpdate 的 svr 欄位"),

	LastTrdDateQuote(ObjectField.class, "LastTradeDateQuoteUpdate 的 的 d 欄位 的 LTRDDQuote 欄位"),

	TradeAlert(ObjectField.class, "TradeAlertUpdate 的 的 d 欄位 的 TradeAlert 欄位"),

	PriceAlert(ObjectField.class, "PriceAlertUpdate 的 的 d 欄位 的 PriceAlert 欄位"),

	RearUsersByMgr(ObjectField.class, "RearUsersByMgrIDUpdate 的 的 d 欄位 的 Users 欄位"),

	RearMgrsByUser(ObjectField.class, "RearMgrIDsByUserUpdate 的 的 d 欄位 的 Mgrs 欄位"),

	Symbols(ObjectField.class, "SetSymbolList 的 d 欄位 的 Symbols 欄位"),

	SymbolObjs(ObjectField.class, "SearchSymbolUpdate and SymbolListUpdate 的 d 欄位 的 SymbolObjs 欄位"),

	TickTable(ObjectField.class, "SymbolListUpdate 的 d 欄位 的 TickTable 欄位"),
	/**
	 * Optional even though its name has no _opt suffix, so check getNeed rather than the name.
	 */
	Master_acc(ObjectField.class, "FollowMasterInfoUpdate 的 masterPL 欄位", FieldNeed.Optional),

	Masters(ObjectField.class, "GetFollowMastersPosition 的 Masters 欄位"),

	MPL(ObjectField.class, "FollowMastersPositionUpdate 的 mpos 欄位 的 MPL 欄位"),

	ThirdPartyUser(ObjectField.class, "UserMappingListUpdate 的 d 欄位 的 ThirdPartyUser 欄位"),

	SymGroup(ObjectField.class, "SetSymbolListGroup 的 d 欄位 的 SymGroup 欄位"),

	UnionToken(ObjectField.class, "UnionTokenUpdate 的 tokens 欄位的 UnionToken 欄位"),

	UACC(ObjectField.class, "UserAccountsUpdate 的 d 欄位的 Uacc 欄位"),

	Bundle(ObjectField.class, "BundleUpdate 的 d 欄位的 Bndl 欄位"),

	Brokers(ObjectField.class, "BrokerInfoUpdate的 d 欄位 的 Brokers 欄位"),

	Login_opt(ObjectField.class, "RequestService 的 login 欄位", FieldNeed.Optional),

	Bulletins(ObjectField.class, "LGWBulletinUpdate 的 d 欄位 的 bull 欄位"),

	ServerMeta(ObjectField.class, "LGWServerMetaUpdate 的 d 欄位 的 server 欄位"),

	UserToServer(ObjectField.class, "LGWUserToServerUpdate 的 d 欄位 的 utos 欄位"),

	ServerForConnect(ObjectField.class, "LGWServerForConnectUpdate 的 d 欄位 的 sforc 欄位"),

	/**
	 * The lone semicolon closes the constant list; it must stay before the static fields and
	 * constructors below.
	 */
	;

	/**
	 * Class-level values shared across all constants rather than per-constant state; PT_JSON and
	 * PT_PROP both hold the text pt.
	 */
	public static int PT = 1;
	public static String PT_JSON = "pt";
	public static String PT_PROP = "pt";

	/**
	 * Set once by the constructor and read through the getters; they are package-private, so code
	 * in this package can still reach them directly.
	 */
	String m_sDesc;
	Class<? extends BaseField> m_fieldClass;
	FieldNeed m_need;

	public String getDesc() {
		return m_sDesc;
	}

	public Class<? extends BaseField> getFieldClass() {
		return m_fieldClass;
	}

	public FieldNeed getNeed() {
		return m_need;
	}

	/**
	 * Uses Class.isInstance, so subclasses of the bound class also pass and a null field yields
	 * false.
	 */
	public boolean isAllow(BaseField field) {
		return m_fieldClass.isInstance(field);
	}

	/**
	 * Delegates with FieldNeed.Must, which is why every constant listed without a third argument
	 * is required.
	 */
	FieldInfo(Class<? extends BaseField> fieldClass, String desc) {
		this(fieldClass, desc, FieldNeed.Must);
	}

	FieldInfo(Class<? extends BaseField> fieldClass, String desc, FieldNeed need) {
		m_fieldClass = fieldClass;
		m_sDesc = desc;
		m_need = need;
	}
}
