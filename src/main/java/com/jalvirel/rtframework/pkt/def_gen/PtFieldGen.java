/*
 * Returns null at every stage, so pt fields produce no generated member, accessor or nested class.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import com.jalvirel.rtframework.pkt.def.fields.BaseField;

class PtFieldGen extends BaseGen {
	@Override
	String genDataMember(int indent, BaseField f) {
		return null;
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
