/*
 * Generates a public boolean member for each boolean field, and for optional fields only, a set_
 * method that stores the value and clears the omit flag. No nested class is produced.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.share.util.GenStringUtil;
import com.jalvirel.rtframework.share.util.Tab;

class BooleanFieldGen extends BaseGen {

	@Override
	String genDataMember(int tab, BaseField bf) {
		String visibility = "public";
		return Tab.tab(tab) + visibility + " boolean " + bf.getDataMember() + ";";
	}

	@Override
	String genInnerClass(int tab, BaseField parent) {
		return null;
	}

	@Override
	String genGetSet(int tab, BaseField bf) {
		if (!bf.isOptional()) {
			return null;
		}

		GenStringUtil util = new GenStringUtil();
		util.println(Tab.tab(tab) + "public void set_" + bf.getPropName() + "(boolean " + bf.getPropName() + ")");
		util.println(Tab.tab(tab) + "{");
		// Unlike the numeric setters, there is no Omits.isOmit check, so every boolean value
		// passed in counts as present.
		util.println(Tab.tab(1 + tab) + bf.getDataMember() + " = " + bf.getPropName() + ";");
		if (bf.isOptional()) {
			util.println(Tab.tab(1 + tab) + bf.getOmitDataMember() + " = false;");
		}
		// print, not println, so the setter text ends without a trailing newline.
		util.print(Tab.tab(tab) + "}");
		return util.toString();
	}

}
