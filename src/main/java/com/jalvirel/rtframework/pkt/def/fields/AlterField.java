/*
 * Describes a field that groups object fields, reusing ObjectField's child wiring; accept is
 * inherited, so visitors reach it through visitObject, and its doc string is a fixed label.
 */
package com.jalvirel.rtframework.pkt.def.fields;

import com.jalvirel.rtframework.pkt.def.FieldInfo;
import com.jalvirel.rtframework.share.util.Tab;

public class AlterField extends ObjectField {

	public AlterField(String fullClassName, FieldInfo fieldInfo, int nKeyCode, String sPropName, String sJsonKey, ObjectField... allObjects) {
		super(fullClassName, fieldInfo, nKeyCode, sPropName, sJsonKey, allObjects);
	}

	@Override
	public String toDocString(int tab) {
		return Tab.tab(tab) + "Alter of Fields";
	}
}
