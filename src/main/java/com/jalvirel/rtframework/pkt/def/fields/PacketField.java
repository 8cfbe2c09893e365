/*
 * Describes a field holding a whole nested packet: visitors go to visitPacket, and both type names
 * are the fixed string BasePacket.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;

public class PacketField extends BaseField {

	public PacketField(FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey) {
		super(fieldInfo, nKeyCode, sPropName, sJsonKey);
	}

	@Override
	public void accept(FieldVisitor<?> visitor) {
		visitor.visitPacket(this);
	}

	@Override
	public String getDataObjectTypeName() {
		return "BasePacket";
	}

	@Override
	public String getDataTypeName() {
		return "BasePacket";
	}
}
