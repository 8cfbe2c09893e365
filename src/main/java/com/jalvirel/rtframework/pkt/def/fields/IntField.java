/*
 * Describes an int field: visitors go to visitInt, which FixIntField also reaches, and the type
 * names are int and Integer.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;

public class IntField extends BaseField {

	public IntField(FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey) {
		super(fieldInfo, nKeyCode, sPropName, sJsonKey);
	}

	@Override
	public void accept(FieldVisitor<?> visitor) {
		visitor.visitInt(this);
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
