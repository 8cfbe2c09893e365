/*
 * Emits a public String member for a string field, plus a setter only when the field is optional.
 * That setter lets callers mark the value omitted through Omits.isOmit.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.share.util.GenStringUtil;
import com.jalvirel.rtframework.share.util.Tab;

class StringFieldGen extends BaseGen {
	@Override
	String genDataMember(int indent, BaseField f) {
		String javaCode = Tab.tab(indent) + "public String " + f.getDataMember()
				+ ";";
		return javaCode;
	}

	@Override
	String genGetSet(int indent, BaseField f) {
		// Non-optional strings get no setter; their public member is assigned directly.
		if ( !f.isOptional())
			return null;

		String javaCode = "";
		GenStringUtil B = new GenStringUtil();
		B.println(Tab.tab(indent) + ("public void set_" + f.getPropName() + "(String " + f.getPropName() + ")"));
		B.println(Tab.tab(indent) + ("{"));
		if ( f.isOptional()) {
			// In the generated setter an omitted argument only raises the omit flag and leaves the
			// stored value unchanged; any other argument clears the flag and is stored.
			B.println(Tab.tab(indent + 1) + ("if(Omits.isOmit(" + f.getPropName() + "))"));
			B.println(Tab.tab(indent + 2) + (f.getOmitDataMember() + " = " + "true;"));
			B.println(Tab.tab(indent + 1) + ("else"));
			B.println(Tab.tab(indent + 1) + ("{"));
			B.println(Tab.tab(indent + 2) + (f.getOmitDataMember() + " = " + "false;"));
			B.println(Tab.tab(indent + 2) + (f.getDataMember() + " = " + f.getPropName() + ";"));
			B.println(Tab.tab(indent + 1) + ("}"));
		}else{
			B.println(Tab.tab(indent + 1) + (f.getDataMember() + " = " + f.getPropName() + ";"));
		}
		// print instead of println, because PacketGen.genGetSet adds the final line break with its
		// own println.
		B.print(Tab.tab(indent) + ("}"));
		javaCode += B.toString();
		return javaCode;
	}

	@Override
	String genInnerClass(int indent, BaseField f) {
		return null;
	}

}
