/*
 * Describes an array-valued field that wraps a single element field, which is an element value, an
 * object or a packet field. The three public constructors narrow the element to those kinds and
 * pass it to one private constructor, which links the element back to this array as its parent.
 * Visitors reach it through visitArray, and both type names are the array's class name.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;
import com.jalvirel.rtframework.share.util.GenStringUtil;

public class ArrayField extends BaseField {

	String m_sClassName; // the array's class name
	BaseField m_elmField;

	private ArrayField(String fullClassName, FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey, BaseField elmField) {
		super(fieldInfo, nKeyCode, sPropName, sJsonKey);
		this.m_sClassName = fullClassName;
		m_elmField = elmField;
		// Setting the parent lets the element resolve its enclosing Java class and lets
		// getTopField_until climb from it.
		elmField.m_parentField = this;
	}

	public ArrayField(String fullClassName, FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey, ElementValueField elementValueField) {
		this(fullClassName, fieldInfo, nKeyCode, sPropName, sJsonKey, (BaseField) elementValueField);
	}

	public ArrayField(String fullClassName, FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey, ObjectField objectField) {
		this(fullClassName, fieldInfo, nKeyCode, sPropName, sJsonKey, (BaseField) objectField);
	}

	public ArrayField(String fullClassName, FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey, PacketField packetField) {
		this(fullClassName, fieldInfo, nKeyCode, sPropName, sJsonKey, (BaseField) packetField);
	}

	@Override
	public void accept(FieldVisitor<?> visitor) {
		visitor.visitArray(this);
	}

	public String getClassName() {
		return m_sClassName;
	}

	@Override
	public String getDataObjectTypeName() {
		return getClassName();
	}

	@Override
	public String getDataTypeName() {
		return getClassName();
	}

	public BaseField getElementField() {
		return m_elmField;
	}

	/**
	 * Reads m_packetDef, so setPacketDef must have run first; builds a nested-class name, e.g.
	 * packet class a.b.Pkt and class Items give a.b.Pkt$Items.
	 */
	public String getFullClassName() {
		return m_packetDef.getFullClassName() + "$" + getClassName();
	}

	/**
	 * Prints this field's own doc line, then the element field one tab deeper.
	 */
	@Override
	public String toDocString(int tab) {
		GenStringUtil gs = new GenStringUtil();
		gs.println(super.toDocString(tab));
		gs.println(m_elmField.toDocString(tab + 1));
		return gs.toString();
	}
}
