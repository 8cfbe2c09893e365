/*
 * Holds one selected object in a public field, and exposes that field's name and its reflective
 * Field.
 */
package com.jalvirel.rtframework.pkt.fields;

import com.jalvirel.rtframework.share.log.FLog;

import java.io.Serializable;
import java.lang.reflect.Field;

public class AlterFieldObject implements Serializable {
	
	public Object m_objSelect;
	
	// Java field holding the selected object, looked up by name
	public static Field getSelectJavaField() {
		try {
			// Relies on the name string from getSelectJavaFieldName, so renaming m_objSelect
			// without changing that string makes this log the exception and return null.
			return AlterFieldObject.class.getDeclaredField(getSelectJavaFieldName());
		} catch (NoSuchFieldException e) {
			FLog.assertException(e);
			return null;
		}
	}
	
	public Object getSelect() {
		return m_objSelect;
	}
	
	public static String getSelectJavaFieldName() {
		return "m_objSelect";
	}
}
