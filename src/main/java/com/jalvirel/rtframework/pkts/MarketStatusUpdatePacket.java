/*
 * Carries a market status update as seven plain strings that are stored and returned as given. No
 * field has an omit flag, so each one maps directly to key codes 2 to 8, and key 1 returns
 * get_pt() from the base class.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class MarketStatusUpdatePacket extends BasePacket {

	public String m_market; // tag 2
	public String m_MType; // tag 3
	public String m_Sym; // tag 4
	public String m_CurrStatus; // tag 5
	public String m_CurrDate; // tag 6
	public String m_BefStatus; // tag 7
	public String m_BefDate; // tag 8

	public MarketStatusUpdatePacket() {
		super(PacketDef.MarketStatusUpdate);
	}

	public MarketStatusUpdatePacket(String market, String MType, String Sym,
			String CurrStatus, String CurrDate, String BefStatus,
			String BefDate) {
		this();

		// The constructor copies all seven arguments in order, and any of them can be null, since
		// none is checked.
		this.m_market = market;
		this.m_MType = MType;
		this.m_Sym = Sym;
		this.m_CurrStatus = CurrStatus;
		this.m_CurrDate = CurrDate;
		this.m_BefStatus = BefStatus;
		this.m_BefDate = BefDate;
	}

	@Override
	public Object GetValueByKeyCode(int keycode) {
		switch (keycode) {
		case 1:
			return get_pt();
		case 2:
			return m_market;
		case 3:
			return m_MType;
		case 4:
			return m_Sym;
		case 5:
			return m_CurrStatus;
		case 6:
			return m_CurrDate;
		case 7:
			return m_BefStatus;
		case 8:
			return m_BefDate;
		}
		return null;
	}

	@Override
	public void SetValueByKeyCode(int keycode, Object v) {
		// Key 1 and any key above 8 are ignored. A non-String value throws ClassCastException
		// before the field changes.
		switch (keycode) {
		case 2:
			m_market = (String) v;
			break;
		case 3:
			m_MType = (String) v;
			break;
		case 4:
			m_Sym = (String) v;
			break;
		case 5:
			m_CurrStatus = (String) v;
			break;
		case 6:
			m_CurrDate = (String) v;
			break;
		case 7:
			m_BefStatus = (String) v;
			break;
		case 8:
			m_BefDate = (String) v;
			break;
		}
	}

}
