/*
 * Carries a packet built on PacketDef.Disconnect with no members of its own; key code 1 reads the
 * BasePacket value, and any other code returns null or is ignored.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.java.BasePacket;

public class DisconnectPacket extends BasePacket {

    public DisconnectPacket() {
        super(PacketDef.Disconnect);
    }

    @Override
    public Object GetValueByKeyCode(int key_index) {
        switch (key_index) {
            case 1: return get_pt();
        }
        return null;
    }

    @Override
    public void SetValueByKeyCode(int key_index, Object value) {
        switch (key_index) {
            case 1: break; // Do not set field pt.
        }
    }

}
