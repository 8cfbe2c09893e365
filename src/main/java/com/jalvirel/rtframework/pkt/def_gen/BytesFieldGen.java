/*
 * Declares a public byte[] member, which stays null until assigned. The nested-class and accessor
 * hooks return null because bytes fields need neither.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.share.util.Tab;

class BytesFieldGen extends BaseGen {

	@Override
	String genDataMember(int tab, BaseField bf) {
		String visibility = "public";
		return Tab.tab(tab) + visibility + " byte[] " + bf.getDataMember() + ";";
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
