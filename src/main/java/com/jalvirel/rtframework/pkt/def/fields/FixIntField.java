/*
 * Describes an int field carrying a fixed constant value; it inherits IntField's accept, so
 * visitors see it in visitInt, and ObjectField.getFixFields picks it out.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;

public class FixIntField extends IntField {

	int m_nValue;

	public FixIntField(FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey, int nValue) {
		super(fieldInfo, nKeyCode, sPropName, sJsonKey);
		m_nValue = nValue;
	}

	public int getValue() {
		return m_nValue;
	}

	@Override
	public String getDataObjectTypeName() {
		return "Integer";
	}

	@Override
	public String getDataTypeName() {
		return "int";
	}

}
