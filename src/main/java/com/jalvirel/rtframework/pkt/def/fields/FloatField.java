/*
 * Describes a float field: visitors go to visitFloat, and the value type is primitive float, or
 * Float where an object type is needed.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;

public class FloatField extends BaseField {

	public FloatField(FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey) {
		super(fieldInfo, nKeyCode, sPropName, sJsonKey);
	}

	@Override
	public void accept(FieldVisitor<?> visitor) {
		visitor.visitFloat(this);
	}

	@Override
	public String getDataObjectTypeName() {
		return "Float";
	}

	@Override
	public String getDataTypeName() {
		return "float";
	}
}
