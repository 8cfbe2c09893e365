/*
 * Generates a public double member for each double field, and for optional fields only, a set_
 * method where the value itself can mark the field omitted. When Omits.isOmit accepts the value,
 * the omit flag is set and the stored member is left as it was. Otherwise the flag is cleared and
 * the value is stored.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.share.util.GenStringUtil;
import com.jalvirel.rtframework.share.util.Tab;

class DoubleFieldGen extends BaseGen {

	@Override
	String genDataMember(int tab, BaseField bf) {
		String visibility = "public";
		return Tab.tab(tab) + visibility + " double " + bf.getDataMember() + ";";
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
		util.println(Tab.tab(tab) + "public void set_" + bf.getPropName() + "(double " + bf.getPropName() + ")");
		util.println(Tab.tab(tab) + "{");
		if (bf.isOptional()) {
			// e.g. prop "speed" yields "if(Omits.isOmit(speed)) <omit> = true; else { <omit> =
			// false; <member> = speed; }", with the names taken from the field.
			util.println(Tab.tab(1 + tab) + "if(Omits.isOmit(" + bf.getPropName() + "))");
			util.println(Tab.tab(2 + tab) + bf.getOmitDataMember() + " = true;");
			util.println(Tab.tab(1 + tab) + "else");
			util.println(Tab.tab(1 + tab) + "{");
			util.println(Tab.tab(2 + tab) + bf.getOmitDataMember() + " = false;");
			util.println(Tab.tab(2 + tab) + bf.getDataMember() + " = " + bf.getPropName() + ";");
			util.println(Tab.tab(1 + tab) + "}");
		} else {
			util.println(Tab.tab(1 + tab) + bf.getDataMember() + " = " + bf.getPropName() + ";");
		}
		util.print(Tab.tab(tab) + "}");
		return util.toString();
	}

}
