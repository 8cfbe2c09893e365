/*
 * Describes a byte-array field: visitors go to visitBytes, and both type names are byte[] since an
 * array is already an object type.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;

public class BytesField extends BaseField {

	public BytesField(FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey) {
		super(fieldInfo, nKeyCode, sPropName, sJsonKey);
	}

	@Override
	public void accept(FieldVisitor<?> visitor) {
		visitor.visitBytes(this);
	}

	@Override
	public String getDataObjectTypeName() {
		return "byte[]";
	}

	@Override
	public String getDataTypeName() {
		return "byte[]";
	}

}
