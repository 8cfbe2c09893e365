/*
 * Describes the fixed pt field: FieldInfo, key code, property and JSON key all come from FieldInfo
 * constants, so isPt returns true, and visitors reach visitPt.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;

public class PtField extends BaseField {

	public PtField() {
		super(FieldInfo.pt, FieldInfo.PT, FieldInfo.PT_PROP, FieldInfo.PT_JSON);
	}

	@Override
	public void accept(FieldVisitor<?> visitor) {
		visitor.visitPt(this);
	}

	@Override
	public String getDataObjectTypeName() {
		return "pt";
	}

	@Override
	public String getDataTypeName() {
		return "pt";
	}

}
