package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;
import com.jalvirel.rtframework.share.util.GenStringUtil;

import java.util.ArrayList;

public class ObjectField extends BaseField {

	private String m_sClassName;
	BaseField[] m_aField;

	public ObjectField(String sClassName, FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey, BaseField... baseField) {
		super(fieldInfo, nKeyCode, sPropName, sJsonKey);
		m_sClassName = sClassName;
		this.m_aField = baseField;
		// With no children passed the varargs array is empty and the loop does nothing.
		for (BaseField b : baseField) {
			b.m_parentField = this;
		}
	}

	@Override
	public void accept(FieldVisitor<?> visitor) {
		visitor.visitObject(this);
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

	public BaseField[] getFields() {
		return m_aField;
	}

	/**
	 * Scans direct children only, keeping their order; e.g. children Int, FixInt 1 and FixInt 2
	 * yield just the two FixIntFields.
	 */
	public FixIntField[] getFixFields() {
		ArrayList<FixIntField> res = new ArrayList<FixIntField>();
		for (BaseField fieldDef : m_aField) {
			if (fieldDef instanceof FixIntField) {
				res.add((FixIntField) fieldDef);
			}
		}

		return res.toArray(new FixIntField[] {});
	}
	
	/**
	 * Same nested-class naming as ArrayField, so m_packetDef must already be set.
	 */
	public String getFullClassName() {
		return m_packetDef.getFullClassName() + "$" + getClassName();
	}

	public boolean hasFixField() {
		return getFixFields().length > 0;
	}

	@Override
	public String toDocString(int tab) {
		GenStringUtil gs = new GenStringUtil();
		gs.println(super.toDocString(tab));
		for (BaseField f : m_aField) {
			gs.println(f.toDocString(tab + 1));
		}

		return gs.toString();
	}
}
