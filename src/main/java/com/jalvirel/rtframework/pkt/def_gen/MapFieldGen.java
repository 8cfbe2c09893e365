/*
 * Emits typed wrappers for a map field, get, put, remove, clear and keys, each delegating to the
 * superclass of the nested class. Key parameters use the key XType's toSmallType name, while
 * values and the keys() array use toBigType names.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import com.jalvirel.rtframework.pkt.def.XType;
import com.jalvirel.rtframework.pkt.def.fields.MapField;
import com.jalvirel.rtframework.share.util.GenStringUtil;
import com.jalvirel.rtframework.share.util.Tab;

class MapFieldGen extends ObjectFieldGen {

	String genMapAccessor(int tab, MapField field) {
		XType keyType = field.getKeyType();
		XType valueType = field.getValueType();
		String strKeyType = keyType.toSmallType();
		String strValueType = valueType.toBigType();
		GenStringUtil util = new GenStringUtil();
		util.println(Tab.tab(tab) + "public " + strValueType + " get(" + strKeyType + " key)");
		util.println(Tab.tab(tab) + "{");
		util.println(Tab.tab(tab + 1) + "return super.get(key);");
		util.println(Tab.tab(tab) + "}");
		util.println(Tab.tab(tab) + "public void put(" + strKeyType + " key, " + strValueType + " value)");
		util.println(Tab.tab(tab) + "{");
		util.println(Tab.tab(tab + 1) + "super.put(key, value);");
		util.println(Tab.tab(tab) + "}");
		// String-valued maps get a put(key, int) overload that stores Integer.toString of the
		// number, so put(k, 7) stores "7".
		if (strValueType.equals("String")) {
			util.println(Tab.tab(tab) + "public void put(" + strKeyType + " key, int value)");
			util.println(Tab.tab(tab) + "{");
			util.println(Tab.tab(tab + 1) + "put(key, Integer.toString(value));");
			util.println(Tab.tab(tab) + "}");
		}
		util.println(Tab.tab(tab) + "public void remove(" + strKeyType + " key)");
		util.println(Tab.tab(tab) + "{");
		util.println(Tab.tab(tab + 1) + "super.remove(key);");
		util.println(Tab.tab(tab) + "}");
		util.println(Tab.tab(tab) + "public void clear()");
		util.println(Tab.tab(tab) + "{");
		util.println(Tab.tab(tab + 1) + "super.clear();");
		util.println(Tab.tab(tab) + "}");
		// keys() returns an array of the key's toBigType name and passes the matching class
		// literal to super.keys, e.g. "Integer[] keys()" calling super.keys(Integer.class).
		util.println(Tab.tab(tab) + "public " + field.getKeyType().toBigType() + "[] keys()");
		util.println(Tab.tab(tab) + "{");
		util.println(Tab.tab(tab + 1) + "return super.keys(" + field.getKeyType().toBigType() + ".class);");
		util.println(Tab.tab(tab) + "}");
		return util.toString();
	}

}
