/*
 * Common base for field definitions: holds the FieldInfo, key code, property name and JSON key,
 * plus links to the owning PacketDef, the parent field and reflected Java fields. Each subclass
 * picks its visitor method in accept, and getVisitResult runs a visitor and returns what it
 * stored. Container fields set m_parentField on their children, while the packet def and Java
 * fields are set after construction, so methods that read m_packetDef need setPacketDef called
 * first.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;
import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.util.ClassUtil;
import com.jalvirel.rtframework.share.log.FLog;
import com.jalvirel.rtframework.share.log.FLogger;
import com.jalvirel.rtframework.share.util.Tab;

import java.lang.reflect.Field;

public abstract class BaseField {

	static FLogger sm_log = FLogger.getLogger(BaseField.class);

	PacketDef m_packetDef;

	/**
	 * Null for top-level fields; the ObjectField and ArrayField constructors set it on their
	 * children.
	 */
	BaseField m_parentField;

	FieldInfo m_fldInfo;
	int m_nKeyCode;
	int m_nId; // auto increment id
	/**
	 * Shared by all instances; each constructor takes the next value, so ids follow creation
	 * order.
	 */
	static int sm_nId = 0;

	String m_sPropName;
	String m_sJsonKey;
	Field m_javaField;
	Field m_omitJavaField;

	public String getPropName() {
		return m_sPropName;
	}

	public String getJsonKey() {
		return m_sJsonKey;
	}

	BaseField() {
		m_nId = sm_nId++;
	}

	BaseField(FieldInfo fldInfo, int nKeyCode, String sPropName, String sJsonKey) {
		// Checks that the FieldInfo permits this subclass; m_packetDef is never set yet inside the
		// constructor, so the message reports the packet type as null.
		do {
			if (!fldInfo.isAllow(this)) {
				FLogger.getLogger(BaseField.class).assertFalse(
					"Error for PacketType:" + (m_packetDef != null ? m_packetDef.name() : null) + " prop= " + sPropName + " fieldInfo.class=" + fldInfo.getFieldClass() + " current_class=" + getClass().getName());
			}
		} while (false);

		this.m_nId = sm_nId++;
		this.m_fldInfo = fldInfo;
		this.m_nKeyCode = nKeyCode;
		this.m_sPropName = sPropName;
		this.m_sJsonKey = sJsonKey;
	}

	public abstract void accept(FieldVisitor<?> visitor);

	@Override
	public boolean equals(Object object) {
		// Identity equality, while hashCode uses the key code, so two distinct fields with the
		// same key code share a hash but are never equal.
		return this == object;
	}

	public String getDataMember() {
		return "m_" + getPropName();
	}

	public FieldInfo getDef() {
		return m_fldInfo;
	}

	public Class<? extends BaseField> getFieldClass() {
		return m_fldInfo.getFieldClass();
	}

	/* type name of the field's value as an object */
	public abstract String getDataObjectTypeName();

	/* type name of the field's value */
	public abstract String getDataTypeName();

	/**
	 * Resolves the class holding this field's Java member: an ObjectField parent's nested class,
	 * an object element's own class when the parent is an array, otherwise the packet's class.
	 */
	public Class<?> getJavaEnclosingClass() {
		if (m_parentField != null) {
			if (m_parentField instanceof ObjectField) {
				return getObjectFieldJavaClass((ObjectField) m_parentField);
			} else if (m_parentField instanceof ArrayField) {
				if (this instanceof ObjectField) {
					return getObjectFieldJavaClass((ObjectField) this);
				} else {
					// A non-object element of an array has no enclosing class here, so the
					// assertion is logged and null returned.
					FLog.assertFalse("getJavaEnclosingClass can't run to here");
					return null;
				}
			}
		}

		return m_packetDef.getJavaClass();
	}

	private Class<?> getObjectFieldJavaClass(ObjectField objField) {
		return ClassUtil.getJavaClass(objField.getFullClassName());
	}

	public Field getJavaField() {
		return m_javaField;
	}

	public int getKeyCode() {
		return m_nKeyCode;
	}

	public String getOmitDataMember() {
		return "m_omit_" + getPropName();
	}

	public Field getOmitJavaField() {
		return m_omitJavaField;
	}

	public BaseField getParentField() {
		return m_parentField;
	}

	/**
	 * Climbs parents until the root, or until the next parent is untilField, returning the field
	 * just below it; e.g. for chain c to b to a, calling on c with a returns b, and null returns
	 * the root.
	 */
	public BaseField getTopField_until(BaseField untilField) {
		if (m_parentField != null && m_parentField != untilField) {
			return m_parentField.getTopField_until(untilField);
		} else {
			return this;
		}
	}

	/**
	 * accept dispatches to the subclass's visit method, which is expected to store its output with
	 * setResult before it is read here.
	 */
	public <R> R getVisitResult(FieldVisitor<R> visitor) {
		accept(visitor);
		return visitor.getResult();
	}

	@Override
	public int hashCode() {
		return m_nKeyCode;
	}

	public boolean isOptional() {
		return m_fldInfo.getNeed().isOptional();
	}

	/**
	 * Compares by reference against the shared FieldInfo.pt constant.
	 */
	public boolean isPt() {
		return m_fldInfo == FieldInfo.pt;
	}

	public void setJavaField(Field field) {
		m_javaField = field;
	}

	public void setOmitJavaField(Field field) {
		m_omitJavaField = field;
	}

	public void setPacketDef(PacketDef packetDef) {
		m_packetDef = packetDef;
	}

	public String toDocString(int tab) {
		// Doc line: indent, the FieldInfo name twice, key code, field class, Optional or Need,
		// then the description in brackets.
		return Tab.tab(tab) + "(" + m_fldInfo.name() + ") " + m_fldInfo.name() + " " + m_nKeyCode + " " + m_fldInfo.getFieldClass() + " " + (isOptional() ? " Optional" : " Need") + " [" + m_fldInfo.getDesc() + "]";
	}

	@Override
	public String toString() {
		// The json= part prints the FieldInfo name rather than m_sJsonKey.
		String s = m_fldInfo.name() + " " + m_nKeyCode + " " + m_fldInfo.getFieldClass() + " " + " json=" + m_fldInfo.name() + (isOptional() ? " Optional" : " Need");
		s = s + " [" + m_fldInfo.getDesc() + "]";
		return s;
	}

}
