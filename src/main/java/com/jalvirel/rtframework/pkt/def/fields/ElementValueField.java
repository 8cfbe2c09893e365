/*
 * Describes the value slot of an array element by an XType; both type names come from the XType's
 * toBigType form, and visitors reach it through visitElement.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.XType;
import com.jalvirel.rtframework.share.util.Tab;

public class ElementValueField extends BaseField {

	XType m_elmValueType;

	/**
	 * Uses the no-argument BaseField constructor, skipping the FieldInfo check; FieldInfo, key
	 * code and names stay unset, so hashCode returns 0 and both string methods are overridden.
	 */
	public ElementValueField(XType fk) {
		m_elmValueType = fk;
	}

	@Override
	public void accept(FieldVisitor<?> visitor) {
		visitor.visitElement(this);
	}

	@Override
	public String getDataObjectTypeName() {
		return m_elmValueType.toBigType();
	}

	@Override
	public String getDataTypeName() {
		return m_elmValueType.toBigType();
	}

	public XType getType() {
		return m_elmValueType;
	}

	@Override
	public String toDocString(int tab) {
		return Tab.tab(tab) + "value";
	}

	@Override
	public String toString() {
		return "value field";
	}

}
