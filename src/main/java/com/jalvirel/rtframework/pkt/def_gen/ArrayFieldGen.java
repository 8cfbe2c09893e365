/*
 * Generates source for array fields, declaring each array as a public member whose type is a
 * nested class of its own. That nested class extends ArrayFieldObject, with a type argument that
 * getElementType picks from the element field's kind. genInnerClass writes the nested class and,
 * for object elements, asks the element's generator from BaseGen.getGen for that element's own
 * nested class. genGetSet adds nothing; typed add methods live inside the nested class instead.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import com.jalvirel.rtframework.pkt.def.fields.ArrayField;
import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.pkt.def.fields.BytesField;
import com.jalvirel.rtframework.pkt.def.fields.ElementValueField;
import com.jalvirel.rtframework.pkt.def.fields.IntField;
import com.jalvirel.rtframework.pkt.def.fields.ObjectField;
import com.jalvirel.rtframework.pkt.def.fields.PacketField;
import com.jalvirel.rtframework.pkt.def.fields.StringField;
import com.jalvirel.rtframework.share.log.FLog;
import com.jalvirel.rtframework.share.util.GenStringUtil;
import com.jalvirel.rtframework.share.util.Tab;

class ArrayFieldGen extends BaseGen {

	@Override
	String genDataMember(int tab, BaseField bf) {
		// The member starts as a fresh empty instance rather than null; e.g. class "ItemsArray"
		// and member "m_items" give "public ItemsArray m_items = new ItemsArray();".
		return Tab.tab(tab) + "public " + ((ArrayField) bf).getClassName() + " " + bf.getDataMember() + " = new " + ((ArrayField) bf).getClassName() + "();";
	}

	/**
	 * Declares the member directly as ArrayFieldObject of the element type, with caller-chosen
	 * visibility, instead of a nested class; an unsupported element kind is logged through
	 * FLog.assertFalse and yields null.
	 */
	String genDataMember_old(int tab, String visibility, BaseField bf) {
		String eleType = getElementType((ArrayField) bf);
		if (eleType != null) {
			return Tab.tab(tab) + visibility + " ArrayFieldObject<" + eleType + "> " + bf.getDataMember() + " = new ArrayFieldObject<" + eleType + ">();";
		} else {
			FLog.assertFalse("ArrayFieldObject genDataMember error!");
			return null;
		}
	}

	/**
	 * Emits get, append and size wrappers over the superclass; append builds each element with new
	 * eleType(), so it assumes the element type has a no-argument constructor.
	 */
	String genGetSet_old(int tab, BaseField bf) {
		GenStringUtil util = new GenStringUtil();
		String eleType = getElementType((ArrayField) bf);
		util.println(Tab.tab(tab) + "public " + eleType + " get(int nIndex)");
		util.println(Tab.tab(tab) + "{");
		util.println(Tab.tab(tab + 1) + "return super.get(nIndex);");
		util.println(Tab.tab(tab) + "}");
		util.println(Tab.tab(tab) + "public " + eleType + " append()");
		util.println(Tab.tab(tab) + "{");
		util.println(Tab.tab(tab + 1) + eleType + " ret = new " + eleType + "();");
		util.println(Tab.tab(tab + 1) + "super.add(ret);");
		util.println(Tab.tab(tab + 1) + "return ret;");
		util.println(Tab.tab(tab) + "}");
		util.println(Tab.tab(tab) + "public int size()");
		util.println(Tab.tab(tab) + "{");
		util.println(Tab.tab(tab + 1) + "return super.size();");
		util.println(Tab.tab(tab) + "}");

		return util.toString();
	}

	@Override
	String genGetSet(int tab, BaseField bf) {
		return null;
	}

	@Override
	String genInnerClass(int tab, BaseField bf) {
		ArrayField af = (ArrayField) bf;
		BaseField te = af.getElementField();
		String eleType = getElementType(af);
		// getElementType returns null for unsupported element kinds; that case is logged and no
		// class text is produced.
		if (eleType == null) {
			FLog.assertFalse("ArrayFieldObject genDataMember error!");
			return null;
		}

		GenStringUtil util = new GenStringUtil();
		// print, not println, so " implements Serializable" stays on the same line as the class
		// header.
		util.print(Tab.tab(tab) + "public static class " + af.getClassName() + " extends ArrayFieldObject<" + eleType + ">");
		util.println(" implements Serializable");
		util.println(Tab.tab(tab) + "{");
		// A shared static instance stands for an omitted array; isOmit compares by reference, so
		// an empty array that is not this object is not omitted.
		util.println(Tab.tab(1 + tab) + "public static " + af.getClassName() + " Omit = new " + af.getClassName() + "();");
		util.println(Tab.tab(1 + tab));
		util.println(PacketGen.genArrayClassConstructor(tab + 1, af));

		util.println(Tab.tab(1 + tab) + "public void add(" + eleType + " value)");
		util.println(Tab.tab(1 + tab) + "{");
		util.println(Tab.tab(2 + tab) + "super.add(value);");
		util.println(Tab.tab(1 + tab) + "}");
		util.println(Tab.tab(1 + tab) + "public boolean isOmit()");
		util.println(Tab.tab(1 + tab) + "{");
		util.println(Tab.tab(2 + tab) + "return this == Omit;");
		util.println(Tab.tab(1 + tab) + "}");
		// String arrays get an add(int) overload that stores Integer.toString of the number, so
		// add(5) stores "5".
		if (eleType.equals("String")) {
			util.println(Tab.tab(1 + tab) + "public void add(int nValue)");
			util.println(Tab.tab(1 + tab) + "{");
			util.println(Tab.tab(2 + tab) + "add(Integer.toString(nValue));");
			util.println(Tab.tab(1 + tab) + "}");
		}
		util.println(Tab.tab(tab) + "}");
		// Only object elements need a nested class; int, string, element-value, bytes and packet
		// elements emit nothing, and any other kind is reported through FLog.assertFalse while the
		// array class text is still returned.
		if ((te instanceof IntField) || (te instanceof StringField) || (te instanceof ElementValueField)) {
		} else if (te instanceof ObjectField) {
			BaseGen eleGen = BaseGen.getGen(te);
			// Written at the same indentation as the array class, so the element class becomes a
			// sibling nested class rather than one inside the array class.
			util.println(eleGen.genInnerClass(tab, te));
		} else if ((te instanceof BytesField) || (te instanceof PacketField)) {
		} else {
			FLog.assertFalse("ArrayPacketField genInnerClass error!  elmFiled.class=" + te.getClass().getName());
		}

		return util.toString();
	}

	// 支持的元素类型：Integer String ObjectField byte[] BasePacket ElementValueField
	String getElementType(ArrayField field) {
		// The result is the ArrayFieldObject type argument; element-value fields use their XType's
		// toBigType() name, and null marks an unsupported kind for callers.
		BaseField elmField = field.getElementField();
		if (elmField instanceof IntField) {
			return "Integer";
		} else if (elmField instanceof StringField) {
			return "String";
		} else if (elmField instanceof ObjectField) {
			return ((ObjectField) elmField).getClassName();
		} else if (elmField instanceof BytesField) {
			return "byte[]";
		} else if (elmField instanceof PacketField) {
			return "BasePacket";
		} else if (elmField instanceof ElementValueField) {
			return ((ElementValueField) elmField).getType().toBigType();
		} else {
			return null;
		}
	}
}
