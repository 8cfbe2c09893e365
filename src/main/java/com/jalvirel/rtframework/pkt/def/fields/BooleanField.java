/*
 * Describes a boolean field: visitors go to visitBoolean, and the value type is primitive boolean,
 * or Boolean where an object type is needed.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;

public class BooleanField extends BaseField {

	public BooleanField(FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey) {
		super(fieldInfo, nKeyCode, sPropName, sJsonKey);
	}

	@Override
	public void accept(FieldVisitor<?> visitor) {
		visitor.visitBoolean(this);
	}

	@Override
	public String getDataObjectTypeName() {
		return "Boolean";
	}

	@Override
	public String getDataTypeName() {
		return "boolean";
	}
}
