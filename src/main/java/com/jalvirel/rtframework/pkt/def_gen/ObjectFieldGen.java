/*
 * Emits Java source for an object-typed field: a public member set to a new instance of the
 * field's class, and a public static nested class for that type. The nested class extends
 * MapFieldObject, AlterFieldObject or GetMember, chosen by the field's runtime type. Its body is
 * built from PacketGen helpers applied to the object's own child fields. Nested classes of those
 * children are appended after its closing brace.
 */
package com.jalvirel.rtframework.pkt.def_gen;

import com.jalvirel.rtframework.pkt.def.fields.AlterField;
import com.jalvirel.rtframework.pkt.def.fields.BaseField;
import com.jalvirel.rtframework.pkt.def.fields.MapField;
import com.jalvirel.rtframework.pkt.def.fields.ObjectField;
import com.jalvirel.rtframework.share.util.GenStringUtil;
import com.jalvirel.rtframework.share.util.Tab;

class ObjectFieldGen extends BaseGen {
	@Override
	String genDataMember(int indent, BaseField f) {
		String javaCode = Tab.tab(indent) + "public " + ((ObjectField)f).getClassName() + " " + f.getDataMember()
				+ " = new " + ((ObjectField)f).getClassName() + "();";
		return javaCode;
	}

	@Override
	String genGetSet(int indent, BaseField f) {
		// No accessors are emitted; the generated member is public and read or written directly.
		return null;
	}

	@Override
	String genInnerClass(int indent, BaseField f) {
		GenStringUtil sb = new GenStringUtil();
		ObjectField o = (ObjectField)f;
		sb.print(Tab.tab(indent) + "public static class " + (o.getClassName()));
		// Map is tested before alter, so a field that is both would get the map base class and map
		// accessor.
		boolean isMap = f instanceof MapField;
		boolean isAlter = f instanceof AlterField;
		if (isMap){
			MapField mf = (MapField)f;
			String keyType = mf.getKeyType().toBigType();
			String valueType = mf.getValueType().toBigType();
			sb.print(" extends MapFieldObject<" + keyType + ", " + valueType + ">");
		} else if (isAlter) {
			sb.print(" extends AlterFieldObject");
		}else{
			sb.print(" extends GetMember");
		}

		sb.println(" implements Serializable");
		sb.println(Tab.tab(indent) + "{");
		// Each generated class gets one shared Omit instance; the generated isOmit compares
		// identity with it, so omission is signalled by passing that exact object, not an equal
		// one.
		sb.println(Tab.tab(indent + 1) + "public static " + (o.getClassName() + " Omit = new " + o.getClassName() + "();"));
		sb.println(Tab.tab(indent + 1) + "//---------------------------------1");
		sb.print(PacketGen.genDataMembers(indent + 1, o.getFields()));
		sb.println(Tab.tab(indent + 1) + "//---------------------------------1");
		sb.print(PacketGen.genObjectClassConstructor(indent + 1, o));
		sb.print(PacketGen.genGetSet(indent + 1, o.getFields()));

		// AlterField uses its own value accessors
		if ( !isAlter ){
			sb.print(PacketGen.genGetValueByKeyCode(indent + 1, o.getFields()));
			sb.print(PacketGen.genSetValueByKeyCode(indent + 1, o.getFields()));
		}

		if ( isMap){
			// Requires this generator to be a MapFieldGen whenever the field is a MapField, and an
			// AlterFieldGen for an AlterField, or the cast throws ClassCastException.
			sb.print(((MapFieldGen) this).genMapAccessor(indent + 1, (MapField)f));
		}else if ( isAlter){
			sb.print(((AlterFieldGen) this).genAlterAccessor(indent + 1, (AlterField)f));
		}
		sb.println(Tab.tab(indent + 1) + "public boolean isOmit()");
		sb.println(Tab.tab(indent + 1) + "{");
		sb.println(Tab.tab(indent + 2) + "return this == Omit;");
		sb.println(Tab.tab(indent + 1) + "}");
		sb.println(Tab.tab(indent) + "}");
		// Children's classes are written at the same indent after this class closes, so nested
		// objects become sibling static classes in the enclosing class.
		sb.print(PacketGen.genInnerClasses(indent, o.getFields()));
		return sb.toString();
	}

}
