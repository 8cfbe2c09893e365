/*
 * Describes a string field: visitors go to visitString, and both type names are String since it is
 * already an object type.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;

public class StringField extends BaseField {

	public StringField(FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey) {
		super(fieldInfo, nKeyCode, sPropName, sJsonKey);
	}

	@Override
	public void accept(FieldVisitor<?> visitor) {
		visitor.visitString(this);
	}

	@Override
	public String getDataObjectTypeName() {
		return "String";
	}

	@Override
	public String getDataTypeName() {
		return "String";
	}

}
