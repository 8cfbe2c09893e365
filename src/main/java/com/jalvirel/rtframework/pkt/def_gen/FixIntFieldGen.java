/*
 * Reuses IntFieldGen but emits a public final int member set to the field's fixed value, e.g.
 * value 3 gives "... int m_x = 3;". No setter is emitted.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.pkt.def.fields.FixIntField;
import com.jalvirel.rtframework.share.util.Tab;

class FixIntFieldGen extends IntFieldGen {

	@Override
	String genDataMember(int tab, BaseField bf) {
		int value = ((FixIntField) bf).getValue();
		String visibility = "public final";
		return Tab.tab(tab) + visibility + " int " + bf.getDataMember() + " = " + value + ";";
	}

	@Override
	String genGetSet(int tab, BaseField bf) {
		return null;
	}
}
