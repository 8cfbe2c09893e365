/*
 * Declares a packet-typed field as an uninitialized public BasePacket member and returns null for
 * accessors and nested class, so PacketGen skips those.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.share.util.Tab;

class PacketFieldGen extends BaseGen {
	@Override
	String genDataMember(int indent, BaseField f) {
		String javaCode = Tab.tab(indent) + "public BasePacket " + f.getDataMember()
				+ ";";
		return javaCode;
	}

	@Override
	String genGetSet(int indent, BaseField f) {
		return null;
	}

	@Override
	String genInnerClass(int indent, BaseField f) {
		return null;
	}
}
