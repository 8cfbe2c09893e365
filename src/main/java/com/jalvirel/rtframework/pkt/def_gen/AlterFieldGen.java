/*
 * Emits Java source text for an alternative field: for each member object field, a method that
 * selects that member by storing its data member in m_objSelect and a method that tests whether it
 * is the current selection. Optional alternatives also clear their omit flag on selection.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import com.jalvirel.rtframework.pkt.def.fields.AlterField;
import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.pkt.def.fields.ObjectField;
import com.jalvirel.rtframework.share.util.GenStringUtil;
import com.jalvirel.rtframework.share.util.Tab;

class AlterFieldGen extends ObjectFieldGen {

	String genAlterAccessor(int tab, AlterField alterField) {
		GenStringUtil util = new GenStringUtil();
		BaseField[] fis = alterField.getFields();
		for (int i = 0, l = fis.length; i < l; i++) {
			// Each member is cast to ObjectField, so a member of any other field kind throws
			// ClassCastException here.
			final ObjectField obj = (ObjectField) fis[i];
			String propName = obj.getPropName();
			util.println(Tab.tab(tab) + "public void enable_" + propName + "()");
			util.println(Tab.tab(tab) + "{");
			util.println(Tab.tab(tab + 1) + "m_objSelect = " + obj.getDataMember() + ";");
			if (alterField.isOptional()) {
				util.println(Tab.tab(tab + 1) + alterField.getOmitDataMember() + " = false;");
			}
			util.println(Tab.tab(tab) + "}");
			util.println(Tab.tab(tab) + "public boolean is_" + propName + "_select()");
			util.println(Tab.tab(tab) + "{");
			// The emitted test compares with ==, so only the exact member object stored by enable_
			// counts as selected.
			util.println(Tab.tab(1 + tab) + "return m_objSelect == " + obj.getDataMember() + ";");
			util.println(Tab.tab(tab) + "}");

		}
		return util.toString();
	}
	

}
