/*
 * Carries the result of an HTTP call: a result string and response data, each with an omit flag,
 * plus an error code and a message that have no flag. Key codes 1 to 5 expose get_pt() and these
 * four fields, while set_result, set_rdata and set_errmsg update them from code.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class HttpResultPacket extends BasePacket {

	public String m_result; // tag 2
	public boolean m_omit_result = false;
	public String m_rdata; // tag 3
	public boolean m_omit_rdata = false;
	public String m_err; // tag 4
	public String m_msg; // tag 5

	public HttpResultPacket() {
		super(PacketDef.HttpResult);
	}

	public HttpResultPacket(String result, String rdata, String err, String msg) {
		this();

		{
			if (Omits.isOmit(result))
				m_omit_result = true;
			else
				m_omit_result = false;
			this.m_result = result;
		}
		{
			if (Omits.isOmit(rdata))
				m_omit_rdata = true;
			else
				m_omit_rdata = false;
			this.m_rdata = rdata;
		}
		// err and msg are stored as given, with no Omits check.
		this.m_err = err;
		this.m_msg = msg;
	}

	@Override
	public Object GetValueByKeyCode(int keycode) {
		switch (keycode) {
		case 1:
			return get_pt();
		case 2:
			return m_result;
		case 3:
			return m_rdata;
		case 4:
			return m_err;
		case 5:
			return m_msg;
		}
		return null;
	}

	@Override
	public void SetValueByKeyCode(int keycode, Object v) {
		switch (keycode) {
		case 2:
			// Both optional strings clear their omit flag on any value, including null.
			m_result = (String) v;
			m_omit_result = false;
			break;
		case 3:
			m_rdata = (String) v;
			m_omit_rdata = false;
			break;
		case 4:
			m_err = (String) v;
			break;
		case 5:
			m_msg = (String) v;
			break;
		}
	}

	/**
	 * An omitted s sets the flag without touching m_result.
	 */
	public void set_result(String s) {
		if (Omits.isOmit(s))
			m_omit_result = true;
		else {
			m_omit_result = false;
			m_result = s;
		}
	}

	public void set_rdata(String s) {
		if (Omits.isOmit(s))
			m_omit_rdata = true;
		else {
			m_omit_rdata = false;
			m_rdata = s;
		}
	}

	public void set_errmsg(String err, String msg) {
		this.m_err = err;
		m_msg = msg;
	}
}
