/*
 * Carries a single integer log setting that is read and written by key code.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class EnableLogPacket extends BasePacket {

public int m_log; // tag 2

public EnableLogPacket()
{
    super(PacketDef.EnableLog);
}

public EnableLogPacket(int log)
{
    this();

    this.m_log = log;
}


@Override
    public Object GetValueByKeyCode(int keycode)
    {
        switch (keycode)
        {
			case 1:
				return get_pt();
			case 2:
				return m_log;
        }
        return null;
    }

@Override 
public void SetValueByKeyCode(int keycode, Object v)
{
	switch (keycode)
	{
		case 2:
			// Accepts any Number and truncates it with intValue, so 2.9 becomes 2. A null value
			// throws NullPointerException.
			m_log = ((Number) v).intValue();
			break;
	}
}

}
