/*
 * Describes a double field: visitors go to visitDouble, and the value type is primitive double, or
 * Double where an object type is needed.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;

public class DoubleField extends BaseField {

	public DoubleField(FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey) {
		super(fieldInfo, nKeyCode, sPropName, sJsonKey);
	}

	@Override
	public void accept(FieldVisitor<?> visitor) {
		visitor.visitDouble(this);
	}

	@Override
	public String getDataObjectTypeName() {
		return "Double";
	}

	@Override
	public String getDataTypeName() {
		return "double";
	}
}
