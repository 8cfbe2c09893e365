/*
 * Every hook returns null, so element-value fields get no member, class or accessor text here;
 * ArrayFieldGen handles them as element types.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import com.jalvirel.rtframework.pkt.def.fields.BaseField;

class ElementValueFieldGen extends BaseGen {

	@Override
	String genDataMember(int tab, BaseField bf) {
		return null;
	}

	@Override
	String genInnerClass(int tab, BaseField parent) {
		return null;
	}

	@Override
	String genGetSet(int tab, BaseField bf) {
		return null;
	}

}
