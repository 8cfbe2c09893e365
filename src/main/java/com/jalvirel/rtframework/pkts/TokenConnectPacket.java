/*
 * Holds a token-based connect request. Sequence, JWT, app id, client id and version have no omit
 * flags and are always present; snapshot, log, country and language code are optional. Values
 * arrive through the typed setters or the constructor, which set the omit flags from Omits.isOmit,
 * or through SetValueByKeyCode, which clears them. GetValueByKeyCode reads the values back by the
 * same key codes.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class TokenConnectPacket extends BasePacket {
	public boolean m_omit_snapshot = false;
	public boolean m_omit_log = false;
	public boolean m_omit_country = false;
	public boolean m_omit_lang_code = false;
	public int m_seq;
	public String m_jwt;
	public String m_appid;
	public String m_clientid;
	public String m_ver;
	public int m_snapshot;
	public int m_log;
	public String m_country;
	public String m_lang_code;

	public TokenConnectPacket() {
		super(PacketDef.TokenConnect);
	}

	/**
	 * Keys 2 to 10 follow field order from m_seq to m_lang_code; key 1 yields the packet type and
	 * unknown keys yield null.
	 */
	@Override
	public Object GetValueByKeyCode(int keycode) {
		switch( keycode) {
		case 1:
			return get_pt();
		case 2:
			return m_seq;
		case 3:
			return m_jwt;
		case 4:
			return m_appid;
		case 5:
			return m_clientid;
		case 6:
			return m_ver;
		case 7:
			return m_snapshot;
		case 8:
			return m_log;
		case 9:
			return m_country;
		case 10:
			return m_lang_code;
		}
		return null;
	}

	@Override
	public void SetValueByKeyCode(int keycode, Object v) {
		// Only keys 7 to 10 touch omit flags, since the first five fields have none. Numeric keys
		// need a Number, otherwise the cast throws.
		switch( keycode) {
		case 2:
			m_seq = ((Number)v).intValue();
			break;
		case 3:
			m_jwt = (String) v;
			break;
		case 4:
			m_appid = (String) v;
			break;
		case 5:
			m_clientid = (String) v;
			break;
		case 6:
			m_ver = (String) v;
			break;
		case 7:
			m_snapshot = ((Number)v).intValue();
			m_omit_snapshot = false;
			break;
		case 8:
			m_log = ((Number)v).intValue();
			m_omit_log = false;
			break;
		case 9:
			m_country = (String) v;
			m_omit_country = false;
			break;
		case 10:
			m_lang_code = (String) v;
			m_omit_lang_code = false;
			break;
		}
	}
	
	public void set_country( String v) {
		if( Omits.isOmit( v)) 
			m_omit_country = true;
		else {
			m_omit_country = false;
			m_country = v;
		}
	}
	
	public void set_lang_code( String v) {
		if( Omits.isOmit( v)) 
			m_omit_lang_code = true;
		else {
			m_omit_lang_code = false;
			m_lang_code = v;
		}
	}
	
	/**
	 * An omitted value raises the flag and keeps the earlier m_log, as in the other setters.
	 */
	public void set_log( int v) {
		if( Omits.isOmit( v)) 
			m_omit_log = true;
		else {
			m_omit_log = false;
			m_log = v;
		}
	}
	
	public void set_snapshot( int v) {
		if( Omits.isOmit( v)) 
			m_omit_snapshot = true;
		else {
			m_omit_snapshot = false;
			m_snapshot = v;
		}
	}

	/**
	 * Required fields are copied as given, and each optional one is stored even when it is flagged
	 * omitted.
	 */
	public TokenConnectPacket(
		int seq,
		String jwt,
		String appid,
		String clientid,
		String ver,
		int snapshot,
		int log,
		String country,
		String lang_code
	) {
		this();
		m_seq = seq;
		m_jwt = jwt;
		m_appid = appid;
		m_clientid = clientid;
		m_ver = ver;
		if( Omits.isOmit(snapshot))
			m_omit_snapshot = true;
		else 
			m_omit_snapshot = false;
		m_snapshot = snapshot;
		if( Omits.isOmit(log))
			m_omit_log = true;
		else 
			m_omit_log = false;
		m_log = log;
		if( Omits.isOmit(country))
			m_omit_country = true;
		else 
			m_omit_country = false;
		m_country = country;
		if( Omits.isOmit(lang_code))
			m_omit_lang_code = true;
		else 
			m_omit_lang_code = false;
		m_lang_code = lang_code;
	}
}
