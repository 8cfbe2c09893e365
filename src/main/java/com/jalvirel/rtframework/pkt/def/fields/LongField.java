/*
 * Describes a long field: visitors go to visitLong, and the value type is primitive long, or Long
 * where an object type is needed.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;

public class LongField extends BaseField {

	public LongField(FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey) {
		super(fieldInfo, nKeyCode, sPropName, sJsonKey);
	}

	@Override
	public void accept(FieldVisitor<?> visitor) {
		visitor.visitLong(this);
	}

	@Override
	public String getDataObjectTypeName() {
		return "Long";
	}

	@Override
	public String getDataTypeName() {
		return "long";
	}

}
