/*
 * Describes a key/value map field as an ObjectField with key and value XTypes; children passed in
 * become its fields with this map as parent, visitors go through visitMap, and type names come
 * from the class name.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;
import com.jalvirel.rtframework.pkt.def.XType;
import com.jalvirel.rtframework.share.util.Tab;

public class MapField extends ObjectField {

	XType m_elmKeyType;
	XType m_elmValueType;

	public MapField(String fullClassName, FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey, XType elmKeyType, XType elmValueType, BaseField... allObjects) {
		super(fullClassName, fieldInfo, nKeyCode, sPropName, sJsonKey, allObjects);
		this.m_elmKeyType = elmKeyType;
		this.m_elmValueType = elmValueType;
	}

	public XType getKeyType() {
		return m_elmKeyType;
	}

	public XType getValueType() {
		return m_elmValueType;
	}

	@Override
	public void accept(FieldVisitor<?> visitor) {
		visitor.visitMap(this);
	}

	@Override
	public String toDocString(int tab) {
		// Fixed label only; unlike ObjectField it prints neither its own line nor child fields.
		return Tab.tab(tab) + "Collection of Key/Value pairs";
	}
}
